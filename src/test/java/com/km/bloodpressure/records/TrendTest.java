/*
 * Checks TrendActivity's RecyclerView, which has one row per measurement type. Each row's
 * ll_item_trend container gets either a LineChartView or a no-data TextView once that type's
 * readings load on another thread. row() fetches the container by child position, and text() reads
 * it as text or returns empty while it holds a chart. A separate test binds one holder twice in
 * quick succession to check that the first type's reply cannot overwrite the second. The last test
 * builds BodyDataLineChartView directly and reads its series list by reflection.
 */
package com.km.bloodpressure.records;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.TrendActivity;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.view.LineChartView;
import com.km.bloodpressure.view.bodyfat.BodyDataLineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** TrendActivity: one row per measurement type, each a chart of all its readings or "没有数据". */
@RunWith(RobolectricTestRunner.class)
public class TrendTest extends Host {

    @Test
    public void rowsChartEachTypesReadings() throws Exception {
        // Thirty days apart. The trend row plots every reading with no period limit, oldest first.
        Records.save(Records.noon(30), TestBean.BLOODPRESSURE, "125/82");
        Records.save(Records.noon(2), TestBean.BLOODPRESSURE, "145/92");
        Records.save(Records.noon(1), TestBean.HEARTRATE, "70");
        TrendActivity a = Host.open(TrendActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // A tall list so that the third row (psychology, no readings) is bound too.
        rv.getLayoutParams().height = 5000;
        rv.requestLayout();
        // Row 0 is blood pressure, row 1 heart rate and row 2 psychology, which has no readings.
        Host.waitFor(() -> rv.getChildCount() > 2 && row(rv, 0).getChildAt(0) instanceof LineChartView
                && row(rv, 1).getChildAt(0) instanceof LineChartView && "没有数据".equals(text(row(rv, 2))));

        assertEquals("血压", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_trend)).getText().toString());
        LineChart bp = ReflectionHelpers.getField(row(rv, 0).getChildAt(0), "chart");
        Host.waitFor(() -> bp.getDataSource().size() == 2); // both series shown
        // Oldest first, so 125 from thirty days back comes before 145.
        assertEquals(Arrays.asList(125.0, 145.0), bp.getDataSource().get(0).getLinePoint());
        assertEquals(Arrays.asList(82.0, 92.0), bp.getDataSource().get(1).getLinePoint());
        assertEquals(200.0, bp.getDataAxis().axisMax, 0);
        assertEquals(0.0, bp.getDataAxis().axisMin, 0); // down to the diastolic line, 82
        LineChart hr = ReflectionHelpers.getField(row(rv, 1).getChildAt(0), "chart");
        // Heart rate gives one series holding its single reading.
        assertEquals(Arrays.asList(70.0), hr.getDataSource().get(0).getLinePoint());
    }

    @Test
    public void rowRecycledWhileLoadingKeepsItsNewType() throws Exception {
        Records.save(Records.noon(1), TestBean.BLOODPRESSURE, "120/80");
        TrendActivity a = Host.open(TrendActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        Host.waitFor(() -> rv.getChildCount() > 0);
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(0));
        LinearLayout row = (LinearLayout) holder.itemView.findViewById(R.id.ll_item_trend);
        // The row loads blood pressure, and is recycled for psychology (no readings) meanwhile.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        // Position 0 starts a blood-pressure load, then position 2 rebinds the same holder for
        // psychology before that load can answer.
        rv.getAdapter().bindViewHolder(holder, 0);
        rv.getAdapter().bindViewHolder(holder, 2);
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(loader)) {
                // Joining lets both loaders post. idle() then runs both replies, and the row must
                // still end up showing psychology's text.
                loader.join(5000); // both loads have posted their replies
            }
        }
        Host.idle();
        assertEquals("心理", ((TextView) holder.itemView.findViewById(R.id.tv_item_trend)).getText().toString());
        assertEquals("没有数据", text(row));
    }

    @Test
    public void bodyDataChartHasOneSeriesOfTheGivenValues() throws Exception {
        List<Double> values = new ArrayList<>(Arrays.asList(60.5, 61.0));
        BodyDataLineChartView view = new BodyDataLineChartView(RuntimeEnvironment.getApplication(),
                values, new ArrayList<>(Arrays.asList("1-1", "1-2")), 70, 60);
        // The given values must come back, equal element by element, as the points of the only
        // series.
        List<LineData> series = ReflectionHelpers.getField(view, "lineDataList");
        assertEquals(1, series.size());
        assertEquals(values, series.get(0).getLinePoint());
    }

    private static LinearLayout row(RecyclerView rv, int i) {
        return (LinearLayout) rv.getChildAt(i).findViewById(R.id.ll_item_trend);
    }

    private static String text(LinearLayout row) {
        View v = row.getChildAt(0);
        // A chart child gives an empty string, so comparisons with the no-data text fail until a
        // TextView is in place.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
