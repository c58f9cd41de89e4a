/*
 * Lets the user pick bed and get-up times for one day and, on the "完成" tap, posts them with the
 * sleep length as a HealthDataEvent on the default EventBus, then closes. init takes the day from
 * the "calendarDay" extra or today, and preset times from "bedData" and "getUpData", using 22:30
 * and 06:30 when a value equals "0001-01-01 00:00:00". The four hour and minute fields mirror the
 * pickers and are all that buildHealthRecord reads. The calendar is shared between the title and
 * buildHealthRecord, which may move it back a day.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.InjectView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.bean.PostHealthDataBean;
import com.km.bloodpressure.event.HealthDataEvent;
import com.km.bloodpressure.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SleepRecordingActivity extends BaseActivity {

    @InjectView(R.id.time_picker_bed_time)
    TimePicker timePickerBed;
    @InjectView(R.id.time_picker_get_up_time)
    TimePicker timePickerGetUp;
    @InjectView(R.id.tv_titleBar_title)
    TextView title;
    @InjectView(R.id.tv_titleBar_right)
    TextView tvRight;

    /**
     * Day being recorded; buildHealthRecord changes it in place when the bed time has to fall on
     * the previous day.
     */
    private Calendar calendar;

    /**
     * Read from the pickers once init has set them, then kept by the picker listeners.
     * buildHealthRecord reads only these, not the pickers.
     */
    private int bedHour;
    private int bedMinute;
    private int getUpHour;
    private int getUpMinute;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_record;
    }

    @Override
    protected void init() {
        // Only the display is 12-hour; getCurrentHour still gives 0 to 23, which the sleep
        // arithmetic relies on.
        timePickerBed.setIs24HourView(false);
        timePickerGetUp.setIs24HourView(false);

        calendar = (Calendar) getIntent().getSerializableExtra("calendarDay");
        String bedData = getIntent().getStringExtra("bedData");
        String getUpData = getIntent().getStringExtra("getUpData");

        if(calendar == null){
            calendar = Calendar.getInstance();
        }
        // Runs after the null check because it reads calendar for the title text.
        updateTitle();

        timePickerBed.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                bedHour = hourOfDay;
                bedMinute = minute;
            }
        });

        timePickerGetUp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                getUpHour = hourOfDay;
                getUpMinute = minute;

            }

        });

        // 设置时间
        if(!"0001-01-01 00:00:00".equals(bedData)){
            // Only the saved time is read; the shared calendar keeps the day of the title, which
            // buildHealthRecord takes its date from.
            Date date = DateUtils.parseDate(bedData);
            Calendar time = Calendar.getInstance();
            time.setTime(date);
            timePickerBed.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePickerBed.setCurrentMinute(time.get(Calendar.MINUTE));
        }else{
            timePickerBed.setCurrentHour(22);
            timePickerBed.setCurrentMinute(30);
        }
        if(!"0001-01-01 00:00:00".equals(getUpData)){
            Date date = DateUtils.parseDate(getUpData);
            Calendar time = Calendar.getInstance();
            time.setTime(date);
            timePickerGetUp.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePickerGetUp.setCurrentMinute(time.get(Calendar.MINUTE));
        }else{
            timePickerGetUp.setCurrentHour(6);
            timePickerGetUp.setCurrentMinute(30);
        }
        // A time equal to what a picker already showed fires no listener, so the fields are read
        // from the pickers here.
        bedHour = timePickerBed.getCurrentHour();
        bedMinute = timePickerBed.getCurrentMinute();
        getUpHour = timePickerGetUp.getCurrentHour();
        getUpMinute = timePickerGetUp.getCurrentMinute();
    }

    private void updateTitle(){
        // Calendar.MONTH counts from 0, hence the +1; parts are not padded, so the fifth of March
        // ends in "-3-5".
        title.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthDataEvent healthDataEvent = new HealthDataEvent(buildHealthRecord());
                EventBus.getDefault().post(healthDataEvent);
                finish();
            }
        });
    }

    private PostHealthDataBean buildHealthRecord() {

        int hour;
        // A bed hour not below the get-up hour counts as crossing midnight: bed 22:30, get-up
        // 06:30 gives 24 - 22 + 6 = 8 hours.
        if (bedHour >= getUpHour) {
            hour = 24 - bedHour + getUpHour;
        } else {
            hour = getUpHour - bedHour;
        }
        int minute = getUpMinute - bedMinute;
        // Borrows an hour when the get-up minute is smaller: bed 23:45, get-up 07:15 gives 8 hours
        // and -30 minutes, then 7 hours and 30.
        if (minute < 0) {
            minute += 60;
            hour -= 1;
        }
        // Turns minutes into hundredths of an hour, truncating: 30 becomes 50, so the example
        // above reads "7.50"; 5 becomes 8, padded to "08".
        minute = (minute * 100) / 60;
        String sleepHours = hour + ".";
        if (minute < 10) {
            sleepHours += "0" + minute;
        } else {
            sleepHours += minute;
        }

        PostHealthDataBean healthRecord = new PostHealthDataBean();
        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // Hours and minutes are zero-padded to two digits and seconds fixed at 00, while the date
        // part stays unpadded.
        String bedTime = date + " " + (bedHour < 10 ? "0" + bedHour : bedHour) + ":"
                + (bedMinute < 10 ? "0" + bedMinute : bedMinute) + ":" + "00";
        String getUpTime = date + " " +(getUpHour < 10 ? "0" + getUpHour : getUpHour) + ":"
                + (getUpMinute < 10 ? "0" + getUpMinute : getUpMinute) + ":"
                + "00";

        // 起床时间不晚于就寝时间时，就寝日期为前一天
        boolean bedBeforeGetUp = DateUtils.isBefore(bedTime, getUpTime);
        if (!bedBeforeGetUp) {
            // Steps the shared calendar itself back one day, then rebuilds only bedTime; getUpTime
            // keeps the title's date. If isBefore reports 22:30 as not before 06:30 on the same
            // date, bed lands on the previous day at 22:30.
            calendar.add(Calendar.DATE, -1);
            // Calendar.DATE is the same field as DAY_OF_MONTH used above.
            date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            bedTime = date + " " +(bedHour < 10 ? "0" + bedHour : bedHour) + ":"
                    + (bedMinute < 10 ? "0" + bedMinute : bedMinute) + ":"
                    + "00";

        }

        healthRecord.setBedTime(bedTime);
        healthRecord.setGetUpTime(getUpTime);
        healthRecord.setSleepHours(sleepHours);

        return healthRecord;
    }
}
