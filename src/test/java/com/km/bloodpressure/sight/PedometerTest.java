package com.km.bloodpressure.sight;

import android.content.Intent;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.PedometerActivity;
import com.km.bloodpressure.view.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest {

    @Test
    public void pedometerOpensFromHomeWithTodaysSteps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_pedometer_home_main_fragment).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PedometerActivity.class.getName(), intent.getComponent().getClassName());
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class, intent).setup().get();
        assertEquals(1562, ((ProgressWheel) activity.findViewById(R.id.pw_pedometer)).getProgress());
    }
}
