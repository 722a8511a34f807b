/*
 * Resolves the app's MAIN/LAUNCHER intent through the package manager and checks that it reaches
 * Splash_Activity_2. It then starts that activity and clicks btn_start and btn_mycreation,
 * expecting FrameActivity and then My_Creation_Activity to be started.
 */
package lanrotra.gardenphotoedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanrotra.gardenphotoedit.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.gardenphotoedit.activity.FrameActivity;
import lanrotra.gardenphotoedit.activity.My_Creation_Activity;

/** The launcher opens the home screen, whose buttons lead to the frames and My Creation. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWhoseButtonsLeadOn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(Splash_Activity_2.class.getName(), info.activityInfo.name);

        Activity home = Robolectric.buildActivity(Splash_Activity_2.class, launch).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the second check sees
        // only the intent from the second click.
        assertEquals(FrameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_mycreation).performClick();
        assertEquals(My_Creation_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
