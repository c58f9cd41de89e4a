/*
 * Tests for the day's food list screen, Health3FoodInputDetailActivity, opened with the date to
 * show as the foodDate extra. Entries are seeded on the stub with Diet.addFood. The test then
 * waits for the list and the total intake to load before checking the rating. It also deletes
 * through the long-press dialog and moves to another day via CalendarSelectActivity. Day cells of
 * the calendar are found by walking the view tree.
 */
package com.km.bloodpressure.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.CalendarSelectActivity;
import com.km.bloodpressure.activity.Health3FoodInputDetailActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The day's food list: entries, intake and its rating, deleting, and picking another day. */
@RunWith(RobolectricTestRunner.class)
public class FoodListTest extends Host {

    @Before
    public void setUp() throws Exception {
        Diet.login(stub);
    }

    private static Health3FoodInputDetailActivity open(int daysAgo) {
        // foodDate carries a Date object, not a formatted string.
        return Host.open(Health3FoodInputDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Health3FoodInputDetailActivity.class).putExtra("foodDate", Diet.date(daysAgo)));
    }

    @Test
    public void entriesAreListedRatedAndDeleted() throws Exception {
        Diet.addFood(0, "红烧肉", 1650);
        Diet.addFood(0, "米饭", 232);
        Health3FoodInputDetailActivity screen = open(0);
        ListView list = screen.findViewById(R.id.lv_food);
        // Two entries of 1650 and 232 give a total of 1882.
        Host.waitFor(() -> list.getAdapter().getCount() == 2 && "1882".equals(text(screen, R.id.tv_calory_num)));
        // 170 cm and 65 kg give a BMI of 22.5, so the need is (170 - 105) * 30 = 1950, give or take 10%.
        assertEquals("适中", text(screen, R.id.tv_health_info));

        // Calls the listener directly for row 0, with a null view argument.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A remaining 232 means the first row, 1650, was removed, and the stub confirms one entry
        // is left.
        Host.waitFor(() -> list.getAdapter().getCount() == 1 && "232".equals(text(screen, R.id.tv_calory_num)));
        assertEquals(1, Diet.call("api/EatCircle/GetDietDetails?date=" + Diet.day(0)).getAsJsonArray("Data").size());
    }

    @Test
    public void emptyDayAndIncompleteProfile() throws Exception {
        // A weight of 0 leaves the profile unable to give a rating.
        BaseApplication.getInstance().setUserInfo(Diet.profile(170, 0, 30));
        Health3FoodInputDetailActivity screen = open(3);
        // Waiting for both requests as well keeps the later checks from running while the screen
        // is still loading.
        Host.waitFor(() -> "暂无法评估".equals(text(screen, R.id.tv_health_info)) && stub.requests.size() == 2);
        Host.waitFor(() -> screen.findViewById(R.id.rl_nodata_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_layout1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_fill_all).getVisibility());
        assertEquals("0", text(screen, R.id.tv_calory_num));
    }

    /** The calendar's day view for date, found among the month pages. */
    private static View dayView(View view, CalendarDay date) throws Exception {
        // The day view class is matched by its simple name, and getDate is read through reflection
        // with access forced.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            // Disabled days are skipped even when the date matches, so clicking the result makes a
            // real selection.
            return date.equals(getDate.invoke(view)) && view.isEnabled() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        // The search is depth-first over all children, so the first enabled match in view order
        // wins. It returns null when nothing matches, and the caller's click would then throw.
        return null;
    }

    @Test
    public void pickedDayIsShown() throws Exception {
        // Picks the first of the current month so it sits on the calendar's opening page: on the
        // 15th this is 14 days back, and on the 1st it is today.
        int daysAgo = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        Diet.addFood(daysAgo, "苹果", 52);
        Health3FoodInputDetailActivity screen = open(0);
        screen.findViewById(R.id.calendar).performClick();
        CalendarSelectActivity calendar = Diet.next(screen, CalendarSelectActivity.class);
        dayView(calendar.findViewById(R.id.calendarView), CalendarDay.from(Diet.date(daysAgo))).performClick();
        // The title bar button confirms the picked day.
        calendar.findViewById(R.id.tv_titleBar_data).performClick();

        // The list screen must show the picked date and that day's 52 in place of today's empty
        // day.
        Host.waitFor(() -> Diet.day(daysAgo).equals(text(screen, R.id.calendar)) && "52".equals(text(screen, R.id.tv_calory_num)));
        ListView list = screen.findViewById(R.id.lv_food);
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void calendarOpensOnTheShownDay() {
        Health3FoodInputDetailActivity screen = open(2);
        screen.findViewById(R.id.calendar).performClick();
        CalendarSelectActivity calendar = Diet.next(screen, CalendarSelectActivity.class);
        // The calendar opens with the list's date, two days back, already selected.
        assertEquals(CalendarDay.from(Diet.date(2)), ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).getSelectedDate());
    }
}
