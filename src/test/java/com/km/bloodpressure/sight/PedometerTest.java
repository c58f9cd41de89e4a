package com.km.bloodpressure.sight;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.PedometerActivity;
import com.km.bloodpressure.view.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest {

    @Test
    public void pedometerOpensWithTodaysSteps() {
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        assertEquals(1562, ((ProgressWheel) activity.findViewById(R.id.pw_pedometer)).getProgress());
    }
}
