/*
 * Turns an hour and minute, an optional weekday and a repeat flag into the next trigger time. It
 * packs that with the reminder's extras into a broadcast intent and arms it once with RTC_WAKEUP
 * under the "id" request code. cancelAlarm rebuilds an equal PendingIntent from the action,
 * receiver class and id, so the id given to setAlarm is the one that cancels it.
 */
package com.km.bloodpressure.alram;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules the reminder alarms with the AlarmManager. Each alarm is the broadcast
 * "com.example.alarm.clock" to LoongggAlarmReceiver, carrying the message ("msg"), the repeat
 * interval ("intervalMillis", 0 = once), the ring type ("soundOrVibrator") and its request code
 * ("id"); the receiver arms the next one.
 */
public class AlarmHelper {

    public static final String ACTION = "com.example.alarm.clock";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * @param flag            0 once, 1 every day, 2 every week
     * @param week            0 next hour:minute to come, 1..7 Monday..Sunday
     * @param soundOrVibrator 0 vibration, 1 sound, 2 both
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week,
                                String tips, int soundOrVibrator) {
        Calendar calendar = Calendar.getInstance();
        // Starts from today at hour:minute, with seconds and milliseconds cleared.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (week != 0) {
            // Calendar counts Sunday as 1, Monday as 2 ... Saturday as 7.
            int dayOfWeek = week % 7 + 1;
            // Days forward to the target weekday, from 0 to 6. With today Wednesday (4) and target
            // Monday (2), (2 - 4 + 7) % 7 = 5.
            int days = (dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, days);
        }
        // A time already past moves a week ahead for a weekday alarm and a day ahead otherwise.
        // For example, today's weekday at an earlier hour gets 0 days above and then 7 more here.
        while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, week != 0 ? 7 : 1);
        }
        // flag 1 gives one day, flag 2 gives seven days, and any other flag gives 0.
        long intervalMillis = flag == 1 ? DAY : flag == 2 ? 7 * DAY : 0;
        Intent intent = new Intent(ACTION);
        intent.putExtra("msg", tips);
        intent.putExtra("intervalMillis", intervalMillis);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        intent.putExtra("id", id);
        setAlarm(context, calendar.getTimeInMillis(), intent);
    }

    /**
     * Arms the alarm broadcast of intent at triggerAtMillis, under the request code in its "id".
     */
    public static void setAlarm(Context context, long triggerAtMillis, Intent intent) {
        intent.setClass(context, LoongggAlarmReceiver.class);
        // The same action, class and id give the same PendingIntent, so arming again replaces the
        // earlier alarm, and FLAG_UPDATE_CURRENT puts in the new extras.
        PendingIntent sender = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A window length of 0 asks for delivery at the exact trigger time.
        am.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, 0, sender);
    }

    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action);
        intent.setClass(context, LoongggAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
