/*
 * Covers what happens when a reminder's alarm fires. ShadowAlarmManager fires the scheduled
 * PendingIntent, the receiver starts ClockAlarmActivity, and fire() starts that activity from the
 * captured intent. The activity shows an AlarmDialog with the message, loops a MediaPlayer and
 * vibrates. Confirming the dialog or pausing the screen ends the player, stops the vibration and
 * finishes the activity. A weekly reminder re-arms its request code a week on, while the two-hour
 * alarm leaves nothing scheduled.
 */
package com.km.bloodpressure.remind;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.RemindActivity;
import com.km.bloodpressure.alram.AlarmDialog;
import com.km.bloodpressure.alram.ClockAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm going off: LoongggAlarmReceiver, ClockAlarmActivity and its AlarmDialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends Host {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Gives every data source the shadow player sees a 1000 ms duration, so preparing and
        // starting the player can succeed.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm and opens the screen the receiver starts. */
    private ActivityController<ClockAlarmActivity> fire(ScheduledAlarm alarm) {
        // idle() lets the broadcast reach the receiver and records its activity start before the
        // intent is read.
        alarmManager().fireAlarm(alarm);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockAlarmActivity.class.getName(), started.getComponent().getClassName());
        return Host.start(ClockAlarmActivity.class, started);
    }

    @Test
    public void weeklyAlarmRingsShowsMessageAndArmsNextWeek() throws Exception {
        RemindActivity list = Host.open(RemindActivity.class);
        // One time row on Thursday (4). Request code 10 × (4 − 1) + 0 = 30, which is checked
        // below.
        RemindTest.saveReminder(list, "二甲双胍", 1, 4);
        // Closing the first-save dialog is what lets the save run and schedule the alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        ScheduledAlarm alarm = alarmManager().peekNextScheduledAlarm();

        long before = System.currentTimeMillis();
        ClockAlarmActivity clock = fire(alarm).get();
        // Repeating: the receiver arms the same alarm one week on.
        ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        assertEquals(30, shadowOf(next.operation).getRequestCode());
        // A week is added at firing time, so the new trigger is at least a week past the moment
        // just before firing.
        assertTrue(next.triggerAtTime >= before + RemindTest.WEEK);

        AlarmDialog dialog = (AlarmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("闹钟提醒", ((TextView) dialog.findViewById(R.id.tv_alarm_title)).getText().toString());
        // The message is the drug name and the comment saveReminder types, joined by a newline.
        assertEquals("二甲双胍\n饭后", ((TextView) dialog.findViewById(R.id.tv_alarm_message)).getText().toString());
        MediaPlayer player = ReflectionHelpers.getField(clock, "player");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Confirming must end the player, stop the vibration, close the dialog and finish the
        // screen.
        dialog.confirmButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(dialog.isShowing());
        assertTrue(clock.isFinishing());
    }

    @Test
    public void twoHourAlarmRingsOnce() throws Exception {
        RemindActivity list = Host.open(RemindActivity.class);
        list.findViewById(R.id.tv_two_hour_remind).performClick();
        ActivityController<ClockAlarmActivity> controller = fire(alarmManager().peekNextScheduledAlarm());
        ClockAlarmActivity clock = controller.get();
        // This alarm's intent carries intervalMillis 0, and after firing nothing stays scheduled,
        // so it rings once.
        assertTrue(alarmManager().getScheduledAlarms().isEmpty());
        AlarmDialog dialog = (AlarmDialog) ShadowDialog.getLatestDialog();
        assertEquals("2小时时间到了...", ((TextView) dialog.findViewById(R.id.tv_alarm_message)).getText().toString());
        // Leaving the screen silences the alarm and closes it.
        MediaPlayer player = ReflectionHelpers.getField(clock, "player");
        // pause() alone ends the player and finishes the activity; the dialog is never touched.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(clock.isFinishing());
    }
}
