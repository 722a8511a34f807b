/*
 * Robolectric tests cover the steps after editing. Saving writes a JPEG into Glob.Edit_Folder_name
 * under external storage and opens ShareActivity, while a failed write only shows a toast. The
 * share buttons send the saved file, the rate dialog follows a dialog_count kept in preferences,
 * and My Creation lists saved files. save() builds one edited image and returns the share screen,
 * and later checks read the path it leaves in the static Glob._url. Files are written straight
 * into the storage folder to set up the listing and the failing save.
 */
package lanrotra.gardenphotoedit;

import static lanrotra.gardenphotoedit.Screens.click;
import static lanrotra.gardenphotoedit.Screens.editor;
import static lanrotra.gardenphotoedit.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrotra.gardenphotoedit.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.gardenphotoedit.activity.EditActivity;
import lanrotra.gardenphotoedit.activity.My_Creation_Activity;
import lanrotra.gardenphotoedit.activity.ShareActivity;

/** Save, share, the rate dialog and My Creation. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /** Frame 0, a sticker, the invert effect, then Save. */
    static ShareActivity save() {
        // The order matters: the sticker strip is opened before addSticker taps its row, and the
        // effect panel before ef4 is clicked.
        EditActivity edit = editor(0);
        click(edit, R.id.sticker);
        StickerTest.addSticker(edit, 0);
        click(edit, R.id.effect);
        click(edit, R.id.ef4);
        click(edit, R.id.btn_save);
        return next(edit, ShareActivity.class);
    }

    /**
     * Compares red, green and blue separately, ignoring alpha, and allows a difference of at most
     * 11 in each so that lossy JPEG output still matches. For example, 0xFFBC5FB8 against
     * 0xFFC05AB0 differs by 4, 5 and 8 and passes.
     */
    static boolean close(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    @Test
    public void saveWritesTheTrimmedFrameWithStickerAndEffectAsJpeg() {
        ShareActivity share = save();
        // The saved file must sit directly in the edit folder and have a name ending in .jpeg.
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The frame's circle spans pixels 10 to 290; a handle drawn at the sticker's corner would reach 0.
        assertEquals(281, image.getWidth(), 1);
        // A delta of 1 accepts 280 to 282 pixels in each direction.
        assertEquals(281, image.getHeight(), 1);
        // Both samples go through close rather than exact equality, because the image was decoded
        // from JPEG.
        assertTrue(close(0xFFBC5FB8, image.getPixel(140, 200)));
        assertTrue(close(0xFFE53935, image.getPixel(66, 66)));

        // The share screen shows the very bitmap kept in the static EditActivity.finalbitmap, and
        // its path label shows Glob._url.
        assertSame(EditActivity.finalbitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivFinalImage)).getDrawable()).getBitmap());
        assertEquals(Glob._url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNoShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // The parent is created first so that createNewFile can put a plain file at the folder's
        // path; assertTrue stops the test if that file already existed.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the image cannot be written
        EditActivity edit = editor(0);
        click(edit, R.id.btn_save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // After the failure toast, no activity may have been started.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheSavedFileAndTheAlbumOpensMyCreation() throws InterruptedException {
        ShareActivity share = save();
        // Waits 3.5 seconds of real time and then drains the main looper, after which the
        // saveimageframe view must be hidden.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.findViewById(R.id.saveimageframe).isShown());

        // With checkActivities(true), an intent that no installed activity resolves cannot start,
        // so the first click must show the not-installed toast. With the check off, the second
        // click's send intent is recorded for inspection.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(share, R.id.iv_whatsapp);
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(share, R.id.iv_whatsapp);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream extra must be a file Uri built from the saved path.
        assertEquals(Uri.fromFile(new File(Glob._url)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        click(share, R.id.iv_Share_More);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        // The album button opens My Creation; its static IMAGEPATHS then holds only the one saved
        // file, and the grid shows one item.
        click(share, R.id.album_btn);
        My_Creation_Activity album = next(share, My_Creation_Activity.class);
        assertEquals(Arrays.asList(Glob._url), My_Creation_Activity.IMAGEPATHS);
        assertEquals(1, ((GridView) album.findViewById(R.id.lv_my_creation)).getAdapter().getCount());
    }

    /** Opens the share screen once and waits out the rate dialog's delay; answers whether it showed. */
    static Dialog visit() {
        // Keeps the latest dialog from before the visit. Only a different dialog that is still
        // showing after the three looper seconds counts as raised; the same dialog or a hidden one
        // gives null.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(ShareActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest.isShowing() ? latest : null;
    }

    @Test
    public void rateDialogShowsOnTheFirstVisitThenEveryFifthAfterRate() {
        // The first visit shows the dialog. Rate starts an ACTION_VIEW for Glob.app_link from the
        // application and sets dialog_count to 2.
        Dialog dialog = visit();
        click(dialog, R.id.rate);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Glob.app_link), store.getData());
        assertEquals(2, Glob.getPref(RuntimeEnvironment.getApplication(), "dialog_count"));
        // Four visits show nothing and leave dialog_count at 1, so the fifth visit after rating,
        // at the top of the next loop, shows the dialog again.
        for (int count = 2; count <= 5; count++) {
            assertNull(visit());
        }
        assertEquals(1, Glob.getPref(RuntimeEnvironment.getApplication(), "dialog_count"));

        // Remind later and no thanks each close the dialog, leave dialog_count at 1 and keep
        // isRated false, so each following visit shows the dialog again, the last one included.
        for (int button : new int[]{R.id.remindlater, R.id.nothanks}) {
            dialog = visit();
            click(dialog, button);
            assertFalse(dialog.isShowing());
            assertEquals(1, Glob.getPref(RuntimeEnvironment.getApplication(), "dialog_count"));
            assertFalse(Glob.getBoolPref(RuntimeEnvironment.getApplication(), "isRated"));
        }
        assertNotNull(visit());
    }

    /**
     * Writes a file of the given number of zero bytes; the listing test depends only on its name
     * and size.
     */
    static void write(File folder, String name, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void myCreationListsSavedImagesOverOneKilobyteLastFirstAndBackGoesHome() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        write(folder, "a.jpg", 1025);
        write(folder, "b.png", 2000);
        write(folder, "c.jpeg", 2000);
        write(folder, "small.jpg", 1024);
        write(folder, "notes.txt", 2000);
        // Each matching file is inserted at index 0, so the expected list is the reverse of
        // listFiles order. a.jpg at 1025 bytes, b.png and c.jpeg match the pattern; small.jpg at
        // exactly 1024 bytes and notes.txt do not.
        List<String> expected = new ArrayList<>();
        for (File file : folder.listFiles()) {
            if (file.getName().matches("[abc]\\..*")) {
                expected.add(0, file.getPath());
            }
        }

        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        // Two round trips check that IMAGEPATHS holds the same three paths on the second visit
        // rather than growing.
        for (int visit = 0; visit < 2; visit++) {
            click(home, R.id.btn_mycreation);
            My_Creation_Activity album = next(home, My_Creation_Activity.class);
            assertEquals(expected, My_Creation_Activity.IMAGEPATHS);
            assertEquals(3, ((GridView) album.findViewById(R.id.lv_my_creation)).getAdapter().getCount());

            click(album, R.id.fback);
            Intent back = shadowOf(album).getNextStartedActivity();
            assertEquals(Splash_Activity_2.class.getName(), back.getComponent().getClassName());
            // The flags must be exactly NEW_TASK together with CLEAR_TASK, with no others set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        }
    }
}
