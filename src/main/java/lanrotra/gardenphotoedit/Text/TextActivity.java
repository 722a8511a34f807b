/*
 * Renders the text typed into the EditText as white anti-aliased text, 80 dp high, into a bitmap
 * sized to fit it. It stores the bitmap in the static finalBitmapText and finishes with RESULT_OK.
 * Empty input shows a toast and keeps the screen open.
 */
package lanrotra.gardenphotoedit.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lanrotra.gardenphotoedit.R;

/**
 * Turns the typed text into a bitmap on a transparent ground, left in finalBitmapText for
 * EditActivity to add as a sticker.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the caller can read the bitmap after this activity finishes; each press of done
     * replaces it.
     */
    public static Bitmap finalBitmapText;
    private EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        edittext = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = edittext.getText().toString();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(80 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured advance and the height runs from ascent to descent, both
        // rounded up. Ascent is negative, so descent - ascent is the full line height.
        finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent places the baseline so that the tallest glyphs touch the top
        // edge.
        new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
