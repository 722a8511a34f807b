/*
 * Robolectric tests drive EditActivity and check what its views show: the frame bitmap set as the
 * background at its pixel size, the sticker and background strips, and the effect thumbnails and
 * the colour filter a tap applies. A further test checks that the editor stays open once the
 * interstitial delay has passed. Small static helpers read the bitmap an ImageView holds, click a
 * RecyclerView row and wait for the main looper, copy a view's colour matrix, and sample a
 * thumbnail as drawn. StickerTest.stickerImage reads the sticker that a strip tap adds.
 */
package lanrotra.gardenphotoedit;

import static lanrotra.gardenphotoedit.Screens.click;
import static lanrotra.gardenphotoedit.Screens.editor;
import static lanrotra.gardenphotoedit.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import lanrotra.gardenphotoedit.activity.EditActivity;
import lanrotra.gardenphotoedit.activity.FrameActivity;

/** The frame grid, and the editor's sticker, background and effect panels. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Returns null when the view has no drawable; otherwise it casts to BitmapDrawable, so any
     * other drawable type throws ClassCastException.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Clicks the item view of the row at the given adapter position in the RecyclerView whose id
     * is list, then idles so posted work finishes before any assertion. The row must already be
     * laid out, because findViewHolderForAdapterPosition gives null for a row that is not, and the
     * chained call would then throw NullPointerException.
     */
    static void pick(EditActivity edit, int list, int position) {
        ((RecyclerView) edit.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void pickedFrameBecomesTheBackgroundAtItsPixelSize() {
        EditActivity edit = editor(1);
        // The static FrameActivity.framebitmap is read after editor(1), and the pixel at (150,
        // 150) ties it to the expected frame image.
        Bitmap frame = FrameActivity.framebitmap;
        assertEquals(0xFFFB8C00, frame.getPixel(150, 150));
        ImageView background = edit.findViewById(R.id.bgimageview);
        // assertSame checks identity: the background holds that very bitmap object, not a rescaled
        // copy.
        assertSame(frame, shown(background));
        assertEquals(frame.getWidth(), background.getWidth());
        assertEquals(frame.getHeight(), background.getHeight());
    }

    @Test
    public void stickerStripListsTheStickersAndAddsTheTappedOne() {
        EditActivity edit = editor(0);
        View strip = edit.findViewById(R.id.stickerlistview);
        // The sticker button toggles the strip: this click shows it, and the second click at the
        // end hides it with GONE.
        click(edit, R.id.sticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(3, ((RecyclerView) strip).getAdapter().getItemCount());

        // Position 2 is the third and last of the three rows, and stickerImage reads the bitmap of
        // the frame layout's last child.
        pick(edit, R.id.stickerlistview, 2);
        ViewGroup frame = edit.findViewById(R.id.mainframlayout);
        Bitmap sticker = StickerTest.stickerImage(frame);
        assertEquals(0xFF8E24AA, sticker.getPixel(60, 80));

        click(edit, R.id.sticker);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void backgroundStripShowsTheTappedImageAndItemZeroClears() {
        EditActivity edit = editor(0);
        ImageView background = edit.findViewById(R.id.bgimageview);
        click(edit, R.id.bgbtn);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bglistview).getVisibility());

        pick(edit, R.id.bglistview, 2);
        assertEquals(0xFF1E88E5, shown(background).getPixel(150, 200));

        // Row 0 clears the background, so the view has no drawable and shown returns null.
        pick(edit, R.id.bglistview, 0);
        assertNull(shown(background));
    }

    @Test
    public void effectThumbnailsPreviewTheirEffectAndATapAppliesIt() {
        EditActivity edit = editor(0);
        click(edit, R.id.effect);
        // The thumbnails are the children of the scroll container's first child, not of the
        // container itself.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.horizontalscroll)).getChildAt(0);
        assertEquals(17, thumbnails.getChildCount());
        // A set of centre colours of size 17 means that no two thumbnails preview the same colour.
        Set<Integer> previews = new HashSet<>();
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            previews.add(preview((ImageView) thumbnails.getChildAt(i)));
        }
        assertEquals(17, previews.size());

        ImageView background = edit.findViewById(R.id.bgimageview);
        ImageView frame = edit.findViewById(R.id.img_frame);
        click(edit, R.id.ef9);
        // The tapped thumbnail's own matrix must equal the matrices on both the background and the
        // frame, with zero tolerance.
        float[] effect = matrix(edit.findViewById(R.id.ef9));
        assertArrayEquals(effect, matrix(background), 0);
        assertArrayEquals(effect, matrix(frame), 0);

        // The original effect removes the filter from both views and does not set an identity
        // matrix.
        click(edit, R.id.ef_original);
        assertNull(background.getColorFilter());
        assertNull(frame.getColorFilter());
    }

    /**
     * Copies the filter's matrix into a fresh ColorMatrix and returns its 20-element array. A view
     * with no filter gives NullPointerException, and any other filter type gives
     * ClassCastException.
     */
    static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    /** The timed interstitial runs against the stand-in, which has no ad to show. */
    @Test
    public void timedInterstitialFindsNoAdAndTheEditorStays() {
        EditActivity edit = editor(0);
        // Advancing the main looper by four seconds runs every delayed task due within that time;
        // afterwards no activity may have been started and the editor must not be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }

    /** The colour at the middle of a thumbnail as drawn. */
    static int preview(ImageView view) {
        // Renders the view into a bitmap of its laid-out size and samples the centre, so the
        // colour filter counts as well as the drawable. A view of zero width or height makes
        // createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
