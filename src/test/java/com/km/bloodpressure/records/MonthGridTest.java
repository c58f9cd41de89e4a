/*
 * Hosts the app's own month-grid CalendarView fragment in a bare FragmentActivity and collects
 * every date it reports through its dateListener field. The header shows the year, 年, the
 * one-based month and 月. The test taps day 15 in the current month, moves one month on with the
 * next arrow and taps 15 again. It expects two yyyyMMdd strings in tap order.
 */
package com.km.bloodpressure.records;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.view.calender.CalendarView;
import com.km.bloodpressure.view.calender.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The month-grid calendar fragment: tapping a day reports it as yyyyMMdd; the arrows change month. */
@RunWith(RobolectricTestRunner.class)
public class MonthGridTest extends Host {

    @Test
    public void tapDayReportsDateAndNextMonthMoves() {
        FragmentActivity host = Host.open(FragmentActivity.class);
        CalendarView grid = new CalendarView();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        List<String> picked = new ArrayList<>();
        // Each reported date is appended, so picked.get(0) belongs to the first tap and get(1) to
        // the second.
        grid.dateListener = picked::add;
        View root = grid.getView();
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月",
                ((TextView) root.findViewById(R.id.Top_Date)).getText().toString());

        day(root, "15").performClick();
        // c is advanced before the click so it holds the month the grid should show next. In
        // December it rolls into January of the next year, and both the header check and the
        // second expected date follow that roll.
        c.add(Calendar.MONTH, 1);
        root.findViewById(R.id.btn_next_month).performClick();
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月",
                ((TextView) root.findViewById(R.id.Top_Date)).getText().toString());
        day(root, "15").performClick();

        Calendar now = Calendar.getInstance();
        // The < flag reuses the same Calendar for the month. The result is a four-digit year, a
        // zero-padded two-digit month and a literal 15.
        assertEquals(String.format("%tY%<tm15", now), picked.get(0));
        assertEquals(String.format("%tY%<tm15", c), picked.get(1));
    }

    /** The day cell showing this number (15 appears once in a 6-week grid). */
    private static DayView day(View v, String text) {
        // Depth-first search that returns the first cell whose text matches. contentEquals
        // compares against the CharSequence directly, without converting it to a String.
        if (v instanceof DayView && text.contentEquals(((DayView) v).getText())) return (DayView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DayView d = day(((ViewGroup) v).getChildAt(i), text);
                if (d != null) return d;
            }
        }
        return null;
    }
}
