/*
 * Crops EditActivity.photo to the outline drawn on DrawView. On the crop button it takes the
 * outline in image pixels and clips its bounds to the photo. It then fills the outline into a new
 * bitmap of that size and paints the photo over it with SRC_IN, so only pixels under the outline
 * keep their colour. The new bitmap replaces the shared photo, and the activity finishes with
 * RESULT_OK.
 */
package lanrotra.gardenphotoedit.FreeHandCrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import lanrotra.gardenphotoedit.R;
import lanrotra.gardenphotoedit.activity.EditActivity;

/**
 * Free-hand crop of EditActivity.photo: the pixels inside the drawn outline are kept, the rest
 * made transparent, and the result, trimmed to the outline, replaces EditActivity.photo.
 */
public class CropImgActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        drawView = (DrawView) findViewById(R.id.drawview);
        drawView.setImageBitmap(EditActivity.photo);
        findViewById(R.id.btn_crop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Path outline = drawView.getOutline();
        Rect bounds = new Rect();
        // getOutline answers null with fewer than three points. The bounds then stay empty, and
        // the intersect below fails.
        if (outline != null) {
            RectF outlineBounds = new RectF();
            outline.computeBounds(outlineBounds, true);
            // roundOut rounds outward, so pixels that the anti-aliased edge only partly covers are
            // kept.
            outlineBounds.roundOut(bounds);
        }
        // intersect both tests and clips: an outline reaching past the photo is trimmed to it, and
        // an empty or wholly outside outline ends with the toast.
        if (!bounds.intersect(0, 0, EditActivity.photo.getWidth(), EditActivity.photo.getHeight())) {
            Toast.makeText(this, "Draw round the part to crop", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // Shifting by the bounds' corner lets the path and the photo be drawn in image coordinates
        // while landing in the smaller bitmap.
        canvas.translate(-bounds.left, -bounds.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new Paint fills with opaque colour by default, so this draws the mask that SRC_IN keys
        // on.
        canvas.drawPath(outline, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps photo pixels only where the mask has alpha, scaled by that alpha, so
        // everything outside the outline stays transparent.
        canvas.drawBitmap(EditActivity.photo, 0, 0, paint);
        EditActivity.photo = cropped;
        setResult(RESULT_OK);
        finish();
    }
}
