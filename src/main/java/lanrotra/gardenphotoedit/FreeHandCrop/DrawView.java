package lanrotra.gardenphotoedit.FreeHandCrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image and the outline drawn over it with a finger. Each touch down starts a new
 * outline.
 */
public class DrawView extends ImageView {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int points;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(event.getX(), event.getY());
            points = 1;
        } else {
            path.lineTo(event.getX(), event.getY());
            points++;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /** The outline in the image's own pixels, or null while fewer than three points enclose nothing. */
    public Path getOutline() {
        if (points < 3) {
            return null;
        }
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        Path outline = new Path();
        path.transform(toImage, outline);
        return outline;
    }
}
