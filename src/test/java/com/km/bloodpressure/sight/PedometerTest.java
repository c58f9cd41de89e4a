/*
 * Checks that tapping the pedometer entry on the home screen starts PedometerActivity, and that
 * the screen opened from that same intent shows 1562 on its progress wheel.
 */
package com.km.bloodpressure.sight;

import android.content.Intent;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.PedometerActivity;
import com.km.bloodpressure.view.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest extends Host {

    @Test
    public void pedometerOpensFromHomeWithTodaysSteps() {
        MainActivity main = Host.open(MainActivity.class);
        main.findViewById(R.id.ll_pedometer_home_main_fragment).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so this is the one
        // started by the click, and it is reused to open the pedometer screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PedometerActivity.class.getName(), intent.getComponent().getClassName());
        PedometerActivity activity = Host.open(PedometerActivity.class, intent);
        assertEquals(1562, ((ProgressWheel) activity.findViewById(R.id.pw_pedometer)).getProgress());
    }
}
