/*
 * Drives the records tab of MainActivity from end to end. Readings are seeded through Records for
 * today and for two days back, then read back from the six row TextViews, which rows() joins with
 * '|' so one string shows every column, empty ones included. The platform CalendarView has no
 * public way to fire a day change, so pick() pulls the OnDateChangeListener out of the view's
 * delegate by reflection and calls it as a tap would. The test then clicks rows and buttons and
 * checks through next() which activity each starts, and for the record rows the tag extra they
 * pass.
 */
package com.km.bloodpressure.records;

import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodPressureActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.PsychologicalActivity;
import com.km.bloodpressure.activity.RecordActivity;
import com.km.bloodpressure.activity.TrendActivity;
import com.km.bloodpressure.database.TestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** DataRecordFragment (tab 2): the chosen day's readings, and the screens its rows and buttons open. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordTest extends Host {

    /**
     * The rows() output and every expected string follow this order, with blood pressure first and
     * oxygen fifth, so reordering it changes every assertion.
     */
    private static final int[] ROWS = {R.id.tv_blood_pressure_record, R.id.tv_heart_rate_record,
            R.id.tv_psychological_record, R.id.tv_vc_record, R.id.tv_oxygen_record, R.id.tv_sight_record};

    private static String rows(View root) {
        StringBuilder sb = new StringBuilder();
        // Each row adds its text and then '|', so six empty rows give '||||||' and today's two
        // readings give '128/84|72|||||'.
        for (int id : ROWS) sb.append(((TextView) root.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    /** Picks a day the way the calendar reports a tap: year, zero-based month, day of month. */
    private static void pick(CalendarView cv, long time) throws Exception {
        Object delegate = ReflectionHelpers.getField(cv, "mDelegate");
        CalendarView.OnDateChangeListener listener = null;
        // Walks from the delegate's class up through its superclasses and stops after the first
        // class that declares a field of the listener type.
        for (Class<?> c = delegate.getClass(); listener == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == CalendarView.OnDateChangeListener.class) {
                    f.setAccessible(true);
                    listener = (CalendarView.OnDateChangeListener) f.get(delegate);
                }
            }
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, which is what onSelectedDayChange receives from a real
        // tap, so no +1 is added.
        listener.onSelectedDayChange(cv, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void dayReadingsAndTheScreensRowsOpen() throws Exception {
        // Today's readings use the current time, so they fall on the day the tab opens on. The
        // two-days-back readings sit at noon, clear of midnight.
        Records.save(System.currentTimeMillis(), TestBean.BLOODPRESSURE, "128/84");
        Records.save(System.currentTimeMillis(), TestBean.HEARTRATE, "72");
        Records.save(Records.noon(2), TestBean.BLOODPRESSURE, "118/76");
        Records.save(Records.noon(2), TestBean.OXYGEN, "97");
        MainActivity host = Host.open(MainActivity.class);
        host.findViewById(R.id.MyBottomHealthCircleBtn).performClick();
        idle();
        View root = host.findViewById(R.id.fm_main);
        assertEquals("128/84|72|||||", rows(root));

        CalendarView cv = (CalendarView) root.findViewById(R.id.cv_record);
        // Two days back holds only blood pressure and oxygen, so just the first and fifth columns
        // fill.
        pick(cv, Records.noon(2));
        assertEquals("118/76||||97||", rows(root));
        // Five days back holds no readings, so every row is blank.
        pick(cv, Records.noon(5));
        assertEquals("||||||", rows(root));

        // Each click is checked against the next started intent. The tag extra tells
        // RecordActivity which measurement to chart.
        root.findViewById(R.id.ly_blood_pressure).performClick();
        assertEquals("bloodPressure", next(host, RecordActivity.class).getStringExtra("tag"));
        root.findViewById(R.id.ly_emo).performClick();
        assertEquals("psychological", next(host, RecordActivity.class).getStringExtra("tag"));
        root.findViewById(R.id.tv_trend_record).performClick();
        next(host, TrendActivity.class);
        root.findViewById(R.id.add_blood_pressure).performClick();
        next(host, BloodPressureActivity.class);
        root.findViewById(R.id.add_psy).performClick();
        next(host, PsychologicalActivity.class);
    }
}
