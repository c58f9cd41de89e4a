/*
 * Seeds the stub server with health records and a food, opens the statistics screen, and reads the
 * data each LineChart was given. The daily view is checked point by point, and then the weekly
 * view after tapping week. The second test routes the statistics call to an HTML page and expects
 * a toast and a closed loading dialog.
 */
package com.km.bloodpressure.diet;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.StatisticsActivity;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.view.LineChartViewHealth3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xclcharts.chart.LineChart;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The statistics charts by day and by week, from the records the server holds. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends Host {

    @Before
    public void setUp() throws Exception {
        Diet.login(stub);
    }

    private static LineChart chart(StatisticsActivity screen, int id) throws Exception {
        // LineChartViewHealth3 keeps its LineChart in a private field named chart, so reflection
        // is needed to reach the data handed to it.
        Field field = LineChartViewHealth3.class.getDeclaredField("chart");
        field.setAccessible(true);
        return (LineChart) field.get(screen.findViewById(id));
    }

    private static List<Double> points(StatisticsActivity screen, int id) throws Exception {
        // Points of the first series; the data source is null until the screen has loaded, which
        // is why the test waits on it first.
        return chart(screen, id).getDataSource().get(0).getLinePoint();
    }

    @Test
    public void chartsShowDaysThenWeeks() throws Exception {
        // Yesterday's record: 6 water, 8000 steps and 7.5 hours of sleep, the last sent as text.
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(1), "DrinkingWater", 6, "WalkSteps", 8000, "SleepHours", "7.5");
        // Nine days back lies outside the seven-day view but inside the four-week one.
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(9), "DrinkingWater", 2, "WalkSteps", 2000);
        // 232 calories of food for yesterday, which feed the calorie chart.
        Diet.addFood(1, "米饭", 232);
        StatisticsActivity screen = Host.open(StatisticsActivity.class, null);
        Host.waitFor(() -> chart(screen, R.id.line_chart_water).getDataSource() != null);

        List<Double> water = points(screen, R.id.line_chart_water);
        // Seven daily points ending today, so index 5 is yesterday and index 6 is today.
        assertEquals(7, water.size());
        assertEquals(6.0, water.get(5), 0);
        // Category labels use the M-d pattern, unpadded.
        assertEquals(new SimpleDateFormat("M-d").format(Diet.date(1)), chart(screen, R.id.line_chart_water).getCategories().get(5));
        // For a peak of 6 water the test expects an axis top of 10, and for a peak of 8000 steps
        // an axis top of 10000.
        assertEquals(10.0, chart(screen, R.id.line_chart_water).getDataAxis().axisMax, 0);
        assertEquals(232.0, points(screen, R.id.line_chart_calories).get(5), 0);
        assertEquals(7.5, points(screen, R.id.line_chart_sleep).get(5), 0);
        assertEquals(10000.0, chart(screen, R.id.line_chart_step).getDataAxis().axisMax, 0);

        screen.findViewById(R.id.week).performClick();
        // Four weekly points: the last holds yesterday's 8000 steps and the one before holds the
        // 2000 from nine days back.
        Host.waitFor(() -> points(screen, R.id.line_chart_step).size() == 4);
        assertEquals(8000.0, points(screen, R.id.line_chart_step).get(3), 0);
        assertEquals(2000.0, points(screen, R.id.line_chart_step).get(2), 0);
    }

    @Test
    public void errorPageClosesTheLoadingDialogWithAMessage() throws Exception {
        // A server that answers the statistics with an error page instead of data.
        stub.route("GET", "down/api/EatCircle/HealthDataStatistics", call -> "<html>Service Unavailable</html>");
        // Only requests under the down/ prefix meet the error route.
        ApiConfig.BASE_URL = stub.url() + "down/";
        try {
            Host.open(StatisticsActivity.class, null);
            Host.waitFor(() -> "网络异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the base URL even if an assertion fails, since later tests use the same
            // field.
            ApiConfig.BASE_URL = stub.url();
        }
    }
}
