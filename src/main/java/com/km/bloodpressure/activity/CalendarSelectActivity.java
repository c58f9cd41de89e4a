/*
 * Lets the user pick a date no later than today and broadcasts it on the default EventBus.
 * initCalendar seeds a Calendar from the "tv_calendar" extra, styles the calendar view and caps it
 * at the current date. Each selection overwrites that Calendar's time. Clicking the title bar text
 * posts a CalendarChangeEvent carrying the Calendar and selectType, then closes the screen.
 */
package com.km.bloodpressure.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.event.CalendarChangeEvent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class CalendarSelectActivity extends BaseActivity {

    @InjectView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @InjectView(R.id.tv_titleBar_data)
    TextView rightText;
    private Calendar calendar;
    /**
     * Never changed in this class, so every posted event carries 1.
     */
    private int selectType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_select;
    }

    @Override
    public void initViews() {
        initCalendar();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only the shared Calendar changes here; nothing is posted until the title text is
                // clicked.
                calendar.setTime(date.getDate());
            }
        });
    }

    private void initCalendar() {
        //初始化日历
        calendar = Calendar.getInstance();
        // A missing extra makes setTime(null) throw a NullPointerException, and a non-Date extra
        // fails the cast; both are caught, and the calendar keeps the current time.
        try {
            calendar.setTime((Date)getIntent().getSerializableExtra("tv_calendar"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendarView.setSelectedDate(calendar != null ? calendar.getTime() : new Date());
        calendarView.setShowOtherDates(7);
        calendarView.setSelectionColor(getResources().getColor(R.color.main_color));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.health3_calendar_left));
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.selector_health3_calendar_right));
        calendarView.setArrowColor(getResources().getColor(R.color.main_color));
        // The maximum date is the current moment, so future days cannot be selected.
        calendarView.state().edit().setMaximumDate(new Date()).commit();
        calendarView.setTopbarVisible(true);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // CalendarDay months count from 0, so month index 2 shows as year/3 after the +1.
                return day.getYear() + "/" + (day.getMonth() + 1);
            }
        });
    }

    @OnClick(R.id.tv_titleBar_data)
    void onclick(View view) {
        // If no date was selected, the posted Calendar still holds the initial date, and the
        // screen closes either way.
        if (calendar != null) {
            EventBus.getDefault().post(new CalendarChangeEvent(calendar, selectType));
        }
        finish();
    }
}
