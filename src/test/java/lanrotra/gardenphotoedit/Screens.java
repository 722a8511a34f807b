package lanrotra.gardenphotoedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import lanrotra.gardenphotoedit.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.gardenphotoedit.activity.EditActivity;
import lanrotra.gardenphotoedit.activity.FrameActivity;

/** Moves between screens the way the app starts them. */
final class Screens {

    /** Opens the activity that the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home, Start, then a tap on the given frame. */
    static EditActivity editor(int frame) {
        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        FrameActivity frames = next(home, FrameActivity.class);
        GridView grid = frames.findViewById(R.id.llgridforframes);
        grid.performItemClick(grid.getChildAt(frame), frame, frame);
        return next(frames, EditActivity.class);
    }

    /** Clicks a view, then lets the main looper run what that posted, such as layout. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last for a result, checking its class. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    static void returnResult(Activity to, Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
