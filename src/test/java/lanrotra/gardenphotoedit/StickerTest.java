/*
 * Robolectric tests cover stickers on the editor's mainframlayout. They pick rows from the sticker
 * strip and drag, select, resize and delete a StickerImageView. They also bring back typed text
 * from TextActivity, and a photo cut along an outline drawn in CropImgActivity. Helpers add a
 * sticker and return the frame's last child, send single touch events followed by an idle, and
 * read a sticker's image from its first child. DecodingMedia routes MediaStore getBitmap to the
 * framework's own method, so the crop test works on the real pixels of a PNG it writes to a
 * temporary file.
 */
package lanrotra.gardenphotoedit;

import static lanrotra.gardenphotoedit.Screens.click;
import static lanrotra.gardenphotoedit.Screens.editor;
import static lanrotra.gardenphotoedit.Screens.idle;
import static lanrotra.gardenphotoedit.Screens.nextForResult;
import static lanrotra.gardenphotoedit.Screens.returnResult;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;

import lanrotra.gardenphotoedit.DemoStickerTExt.StickerImageView;
import lanrotra.gardenphotoedit.FreeHandCrop.CropImgActivity;
import lanrotra.gardenphotoedit.Text.TextActivity;
import lanrotra.gardenphotoedit.activity.EditActivity;

/** Text and cut-out photo stickers, and how stickers are handled on the frame. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * The new sticker is taken to be the frame layout's last child. The sticker strip must already
     * be shown, or the row's view holder is null.
     */
    static StickerImageView addSticker(EditActivity edit, int position) {
        RecyclerView strip = edit.findViewById(R.id.stickerlistview);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        FrameLayout frame = edit.findViewById(R.id.mainframlayout);
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now and whose meta state
     * is 0. It dispatches the event through the view's normal touch path, then idles so any work
     * the handlers posted has run.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Children 1 and 3 must both be VISIBLE; in the test below, child 3 is dragged to resize and
     * child 2 deletes the sticker.
     */
    static boolean controlsShown(StickerImageView sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE
                && sticker.getChildAt(3).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickersMoveShowTheirOwnControlsAndGo() {
        EditActivity edit = editor(0);
        click(edit, R.id.sticker);
        StickerImageView first = addSticker(edit, 0);
        StickerImageView second = addSticker(edit, 1);
        ViewGroup frame = edit.findViewById(R.id.mainframlayout);
        // Four children are the two stickers plus two the frame already holds; the text test sees
        // three after adding one sticker.
        assertEquals(4, frame.getChildCount());

        // The pointer moves by (40, 20), from (50, 50) to (90, 70), and the sticker must end at x
        // 40 and y 20 within half a pixel.
        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        touch(first, MotionEvent.ACTION_MOVE, 90, 70);
        touch(first, MotionEvent.ACTION_UP, 90, 70);
        assertEquals(40, first.getX(), 0.5);
        assertEquals(20, first.getY(), 0.5);

        // A tap shows controls only on the tapped sticker, and a tap on the frame near its
        // bottom-right corner hides them.
        tap(first, 50, 50);
        assertTrue(controlsShown(first));
        assertTrue(!controlsShown(second));

        tap(frame, frame.getWidth() - 5, frame.getHeight() - 5);
        assertTrue(!controlsShown(first));

        // Dragging the resize child by (50, 50) must widen the sticker; only growth is checked,
        // not the amount.
        int width = first.getWidth();
        View resize = first.getChildAt(3);
        touch(resize, MotionEvent.ACTION_DOWN, 10, 10);
        touch(resize, MotionEvent.ACTION_MOVE, 60, 60);
        assertTrue(first.getWidth() > width);

        // Clicking child 2 removes this sticker from the frame, while the other sticker stays
        // attached.
        first.getChildAt(2).performClick();
        assertEquals(-1, frame.indexOfChild(first));
        assertEquals(frame, second.getParent());
    }

    /** Adds a sticker after the given one, then taps the given one. */
    static void assertTapShowsOwnControls(EditActivity edit, StickerImageView sticker) {
        // The later sticker is added on top, so the tap at (50, 50) on the earlier one checks that
        // the controls follow the touched sticker and not the newest one.
        click(edit, R.id.sticker);
        StickerImageView later = addSticker(edit, 0);
        tap(sticker, 50, 50);
        assertTrue(controlsShown(sticker));
        assertFalse(controlsShown(later));
    }

    static Bitmap stickerImage(ViewGroup frame) {
        // Expects the last child to be a StickerImageView whose child 0 is an ImageView holding a
        // BitmapDrawable; any other arrangement throws ClassCastException.
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        return ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void typedTextComesBackAsStickerAndEmptyTextIsRefused() {
        EditActivity edit = editor(0);
        ViewGroup frame = edit.findViewById(R.id.mainframlayout);
        click(edit, R.id.textbtn);
        TextActivity text = nextForResult(edit, TextActivity.class);

        // Done with an empty field shows the toast and leaves the text screen open.
        click(text, R.id.btn_done);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.edittext)).setText("Rose");
        click(text, R.id.btn_done);
        assertTrue(text.isFinishing());
        // After the result comes back, the new sticker holds the very bitmap kept in the static
        // TextActivity.finalBitmapText, and the single word renders wider than tall.
        returnResult(edit, text);
        assertEquals(3, frame.getChildCount());
        assertSame(TextActivity.finalBitmapText, stickerImage(frame));
        assertTrue(TextActivity.finalBitmapText.getWidth() > TextActivity.finalBitmapText.getHeight());
        // Child 2 is the first sticker added after the frame's two existing children.
        assertTapShowsOwnControls(edit, (StickerImageView) frame.getChildAt(2));
    }

    /** Robolectric answers getBitmap with a blank bitmap; this runs the framework's own decoding. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The @Static and @Direct reflector call runs the real
            // MediaStore.Images.Media.getBitmap and not the shadow, so the resolver opens and
            // decodes the file Uri.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void pickedPhotoIsCutAlongTheOutlineAndNoOutlineIsRefused() throws Exception {
        EditActivity edit = editor(0);
        ViewGroup frame = edit.findViewById(R.id.mainframlayout);
        // A solid red 400 by 200 photo is saved as lossless PNG, so the exact colour can be
        // checked after cropping.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit, R.id.addimgbtn);
        // Answers the pick request that addimgbtn started with RESULT_OK and the temporary file's
        // Uri; the editor then starts CropImgActivity.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, EditActivity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        CropImgActivity crop = nextForResult(edit, CropImgActivity.class);

        click(crop, R.id.btn_crop);
        // Cropping without an outline shows the toast and leaves the crop screen open.
        assertEquals("Draw round the part to crop", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());

        // A triangle over the middle half of the shown photo, in screen pixels.
        ImageView drawView = crop.findViewById(R.id.drawview);
        // Mapping the photo's bounds through the image matrix gives where it is drawn on screen;
        // quarter insets on each side give the middle half of that area.
        RectF shown = new RectF(0, 0, 400, 200);
        drawView.getImageMatrix().mapRect(shown);
        float left = shown.left + shown.width() / 4, right = shown.right - shown.width() / 4;
        float top = shown.top + shown.height() / 4, bottom = shown.bottom - shown.height() / 4;
        // Apex at the top centre, then bottom right, then bottom left on release.
        touch(drawView, MotionEvent.ACTION_DOWN, (left + right) / 2, top);
        touch(drawView, MotionEvent.ACTION_MOVE, right, bottom);
        touch(drawView, MotionEvent.ACTION_UP, left, bottom);
        click(crop, R.id.btn_crop);
        returnResult(edit, crop);

        Bitmap cut = stickerImage(frame);
        // The cut covers the outline's bounding box in photo pixels: half of 400 by 200, so 200 by
        // 100 within one pixel. The corner at (2, 2) lies outside the triangle and is transparent,
        // while the middle of the bottom edge, 3 pixels up, lies inside and stays exactly red.
        assertEquals(200, cut.getWidth(), 1);
        assertEquals(100, cut.getHeight(), 1);
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() - 3));
        assertTapShowsOwnControls(edit, (StickerImageView) frame.getChildAt(2));
    }
}
