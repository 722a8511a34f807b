/*
 * Shows a bitmap as a sticker. The constructor puts an ImageView under the border and handles as
 * the content. setImageBitmap then shortens one side of the sticker so it takes the bitmap's
 * proportions.
 */
package lanrotra.gardenphotoedit.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker showing a bitmap.
 */
public class StickerImageView extends DemoStickerView {
    private final ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        imageView = new ImageView(context);
        setContentView(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // A null bitmap clears the image but leaves the sticker's size as it was.
        if (bitmap != null) {
            fitContent(bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
