/*
 * Opens RecordActivity with a tag extra naming one measurement, after seeding readings through
 * Records. Readings load on another thread and post back, so each test waits until the chart
 * container's first child becomes a LineChartView. figures() joins the latest, average, highest
 * and lowest labels with spaces, so an empty history yields three spaces. Chart details such as
 * data source, categories and axis bounds are read by reflection from the view's chart field. The
 * period buttons switch between day, month and year, and one test holds the main queue's lock so a
 * tap lands before the load's reply.
 */
package com.km.bloodpressure.records;

import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.RecordActivity;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xclcharts.chart.LineChart;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** RecordActivity: one measurement's readings by period, with latest, average, highest, lowest. */
@RunWith(RobolectricTestRunner.class)
public class RecordHistoryTest extends Host {

    private RecordActivity open(String tag) {
        // The tag picks the measurement; these tests use bloodPressure, sightTest, psychological
        // and oxygen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("tag", tag);
        return Host.open(RecordActivity.class, intent);
    }

    private static String figures(RecordActivity a) {
        return text(a, R.id.tv_last_data) + " " + text(a, R.id.tv_avg_data) + " "
                + text(a, R.id.tv_max_data) + " " + text(a, R.id.tv_min_data);
    }

    @Test
    public void bloodPressureByMonthYearAndDay() throws Exception {
        // Forty days back lies outside the month view but inside the year, so this reading only
        // counts once bt_year is tapped.
        Records.save(Records.noon(40), TestBean.BLOODPRESSURE, "150/95");
        Records.save(Records.noon(3), TestBean.BLOODPRESSURE, "130/85");
        Records.save(Records.noon(2), TestBean.BLOODPRESSURE, "120/80");
        Records.save(Records.noon(1), TestBean.BLOODPRESSURE, "110/70");
        RecordActivity a = open("bloodPressure");
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        // Once the chart is in, the month's three readings give an average of (130+120+110)/3 =
        // 120 over (85+80+70)/3 = 78.33, shown as 120/78. The highest and lowest are whole
        // readings: 130/85 and 110/70.
        Host.waitFor(() -> chartView.getChildAt(0) instanceof LineChartView);

        // The month keeps the last three: latest, average, highest, lowest (systolic/diastolic).
        assertEquals("110/70 120/78 130/85 110/70", figures(a));
        // Points run oldest first, so category 0 is the noon(3) reading's date as formatted by
        // CommonUtil.mm2date.
        LineChart chart = ReflectionHelpers.getField(chartView.getChildAt(0), "chart");
        Host.waitFor(() -> chart.getDataSource().size() == 2); // both series shown
        assertEquals(Arrays.asList(130.0, 120.0, 110.0), chart.getDataSource().get(0).getLinePoint());
        assertEquals(Arrays.asList(85.0, 80.0, 70.0), chart.getDataSource().get(1).getLinePoint());
        assertEquals(CommonUtil.mm2date(Records.noon(3)), chart.getCategories().get(0));
        // For blood pressure the data axis spans 0 to 200 here.
        assertEquals(200.0, chart.getDataAxis().axisMax, 0);
        assertEquals(0.0, chart.getDataAxis().axisMin, 0);

        // The year takes in the forty-day-old 150/95. (150+130+120+110)/4 = 127.5 and
        // (95+85+80+70)/4 = 82.5 are shown as 127/82 with the fractions dropped, over four
        // categories.
        a.findViewById(R.id.bt_year).performClick();
        assertEquals("110/70 127/82 150/95 110/70", figures(a));
        assertEquals(4, ((LineChart) ReflectionHelpers.getField(chartView.getChildAt(0), "chart")).getCategories().size());

        // No reading falls on today, so the day view replaces the chart with a TextView.
        a.findViewById(R.id.bt_day).performClick();
        assertEquals("没有数据", ((TextView) chartView.getChildAt(0)).getText().toString());
    }

    @Test
    public void periodTappedWhileLoadingIsDrawnOnceLoaded() throws Exception {
        // One reading twenty days back and one today. The month view would show both, the day view
        // only today's 110/70.
        Records.save(Records.noon(20), TestBean.BLOODPRESSURE, "130/85");
        Records.save(Records.noon(0), TestBean.BLOODPRESSURE, "110/70");
        RecordActivity a;
        View shownAtTap;
        // Holding the main queue keeps the loading thread's reply unposted until the tap is done.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // MessageQueue.enqueueMessage synchronizes on the queue, so while this lock is held the
        // loader cannot post its reply. shownAtTap records what the container held at the tap, so
        // the wait below can tell the loaded chart from it.
        synchronized (queue) {
            a = open("bloodPressure");
            a.findViewById(R.id.bt_day).performClick();
            shownAtTap = ((LinearLayout) a.findViewById(R.id.chart_view)).getChildAt(0);
        }
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        // The loaded reply draws the day that was tapped, not the month.
        Host.waitFor(() -> chartView.getChildAt(0) instanceof LineChartView && chartView.getChildAt(0) != shownAtTap);
        // All four figures equal today's single reading, which shows that the tapped day period
        // was kept.
        assertEquals("110/70 110/70 110/70 110/70", figures(a));
    }

    @Test
    public void latestOfOneDayAndChartSpanOfBloodPressure() throws Exception {
        Records.save(Records.noon(3), TestBean.BLOODPRESSURE, "150/100");
        // The same day, one hour (3600000 ms) later.
        Records.save(Records.noon(3) + 3600000, TestBean.BLOODPRESSURE, "160/90");
        // The averages are (150+160)/2 = 155 and (100+90)/2 = 95. The highest is 160/90 and the
        // lowest 150/100: each keeps its own pair rather than taking the maximum of each
        // component.
        RecordActivity a = open("bloodPressure");
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        Host.waitFor(() -> chartView.getChildAt(0) instanceof LineChartView);
        // Both readings share the day's label; the later one is the latest.
        assertEquals("160/90 155/95 160/90 150/100", figures(a));
        // The axis reaches below the lowest diastolic reading, 90, to the hundred under it.
        LineChart chart = ReflectionHelpers.getField(chartView.getChildAt(0), "chart");
        assertEquals(0.0, chart.getDataAxis().axisMin, 0);
    }

    @Test
    public void sightReadingsKeepTheirDecimal() throws Exception {
        Records.save(Records.noon(2), TestBean.SIGHTTEST, "4.7");
        Records.save(Records.noon(1), TestBean.SIGHTTEST, "4.9");
        // 4.7 and 4.9 average to 4.8, which keeps its decimal. The chart's max of 5 and min of 4
        // are whole numbers around both readings.
        RecordActivity a = open("sightTest");
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        Host.waitFor(() -> chartView.getChildAt(0) instanceof LineChartView);
        assertEquals("4.9 4.8 4.9 4.7", figures(a));
        // The chart's bounds hold both readings.
        assertEquals(5, (int) ReflectionHelpers.getField(chartView.getChildAt(0), "max"));
        assertEquals(4, (int) ReflectionHelpers.getField(chartView.getChildAt(0), "min"));
    }

    @Test
    public void psychologicalTagDrawsPsychologicalReadings() throws Exception {
        Records.save(Records.noon(2), TestBean.PSYCHOLOGICAL, "80");
        Records.save(Records.noon(1), TestBean.PSYCHOLOGICAL, "91");
        // 80 and 91 average to 85.5, shown as 85.
        RecordActivity a = open("psychological");
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        Host.waitFor(() -> chartView.getChildAt(0) instanceof LineChartView);
        assertEquals("91 85 91 80", figures(a));
    }

    @Test
    public void emptyHistoryShowsNoData() throws Exception {
        // Only a heart-rate reading exists, so the oxygen history is empty. Every figure label
        // stays blank and figures() returns three spaces.
        Records.save(Records.noon(1), TestBean.HEARTRATE, "72");
        RecordActivity a = open("oxygen");
        LinearLayout chartView = (LinearLayout) a.findViewById(R.id.chart_view);
        Host.waitFor(() -> "没有数据".equals(((TextView) chartView.getChildAt(0)).getText().toString()));
        assertEquals("   ", figures(a));
    }
}
