package com.km.bloodpressure.sight;

import android.graphics.Paint;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.PedometerActivity;
import com.km.bloodpressure.view.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest {

    @Test
    public void pedometerShowsTodaysSteps() throws Exception {
        PedometerActivity activity = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        ProgressWheel wheel = (ProgressWheel) activity.findViewById(R.id.pw_pedometer);
        assertEquals(1562, wheel.getProgress());
        Field f = ProgressWheel.class.getDeclaredField("textPaintMap");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, Paint> lines = (Map<String, Paint>) f.get(wheel);
        assertEquals(asList("今日步数", "1562"), new ArrayList<>(lines.keySet()));
    }
}
