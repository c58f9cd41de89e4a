/*
 * Drives the reminder list and editor through their UI as a user would, and checks the result
 * through the shadow AlarmManager. The static helpers are shared with AlarmTest. saveReminder
 * opens the editor from the list, waits for the name dialog, adds time rows, ticks weekday boxes,
 * types a comment and saves. alarmsByCode keys alarms by PendingIntent request code so
 * expectations can name them. The first save shows a dialog, and alarms are set only after tv_ok
 * or tv_never_show closes it. The countdown tests advance the paused main looper with idleFor to
 * see whether the countdown text still ticks.
 */
package com.km.bloodpressure.remind;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodSugarActivity;
import com.km.bloodpressure.activity.DoseAndTimeActivity;
import com.km.bloodpressure.activity.RemindActivity;
import com.km.bloodpressure.activity.RemindDetailActivity;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder list (RemindActivity) and the reminder editor (RemindDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class RemindTest extends Host {

    /**
     * 7 × 24 × 3600 is computed as an int, and the final × 1000L widens the result to long:
     * 604,800,000 ms.
     */
    static final long WEEK = 7 * 24 * 3600 * 1000L;

    static List<ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static Map<Integer, ScheduledAlarm> alarmsByCode() {
        // Request codes are expected to be unique; if two alarms shared a code, only the last one
        // listed would be kept.
        Map<Integer, ScheduledAlarm> byCode = new HashMap<>();
        for (ScheduledAlarm a : alarms()) {
            byCode.put(shadowOf(a.operation).getRequestCode(), a);
        }
        return byCode;
    }

    static Calendar at(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        // Read in the default time zone, so DAY_OF_WEEK and HOUR_OF_DAY compare against the local
        // clock.
        at.setTimeInMillis(alarm.triggerAtTime);
        return at;
    }

    /** Opens the editor as the list's add button does. */
    static RemindDetailActivity openEditor(RemindActivity list) {
        list.findViewById(R.id.tv_add_remind).performClick();
        // next() takes the intent the click started, and the editor is opened from it.
        return Host.open(RemindDetailActivity.class, next(list, RemindDetailActivity.class));
    }

    /** Types the drug name in the name dialog that opens once the server's drug list came back. */
    static void pickName(RemindDetailActivity detail, String name) throws Exception {
        detail.findViewById(R.id.rl_remind_detail_name).performClick();
        // The wait needs a showing dialog that actually contains the name field, so an earlier
        // dialog cannot satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_drug_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_drug_name)).setText(name);
        dialog.findViewById(R.id.tv_insulin_name_commit).performClick();
    }

    static TextView rowText(RemindDetailActivity detail, int row, int child) {
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.ll_remind_detail_remind_time);
        // Each row is a ViewGroup whose child 0 holds the time and child 2 the dose, as the
        // editing test reads them.
        return (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(child);
    }

    /** The rows the list shows, laid out. */
    static List<View> listRows(RemindActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_remind);
        // idle() first, so posted adapter changes have run. The fixed 1080×1920 measure and layout
        // then creates the row views, which a RecyclerView that was never laid out would not have.
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Name, rows added with the add-time button, weekday boxes (1 = Monday), comment, save. */
    static RemindDetailActivity saveReminder(RemindActivity list, String name, int rows, int... days) throws Exception {
        RemindDetailActivity detail = openEditor(list);
        pickName(detail, name);
        for (int i = 0; i < rows; i++) {
            // Each click appends the next preset time row: two clicks give 08:00 and 12:30, and
            // the sixth row is 21:00.
            detail.findViewById(R.id.tv_add_drug_time).performClick();
        }
        int[] ids = {R.id.tv_drug_time_week_1, R.id.tv_drug_time_week_2, R.id.tv_drug_time_week_3,
                R.id.tv_drug_time_week_4, R.id.tv_drug_time_week_5, R.id.tv_drug_time_week_6, R.id.tv_drug_time_week_7};
        for (int d : days) {
            // days are 1-based from Monday = 1 to Sunday = 7, so d − 1 indexes ids. 0 or 8 would
            // throw ArrayIndexOutOfBoundsException.
            detail.findViewById(ids[d - 1]).performClick();
        }
        ((EditText) detail.findViewById(R.id.et_remind_detail_comment)).setText("饭后");
        detail.findViewById(R.id.tv_remind_detail_save).performClick();
        // Any dialog the save opens is left open, and callers close it.
        idle();
        return detail;
    }

    @Test
    public void savedReminderIsListedKeptAndItsAlarmsScheduled() throws Exception {
        // Reaching the list through BloodSugarActivity's remind icon covers that entry point too.
        BloodSugarActivity home = Host.open(BloodSugarActivity.class);
        home.findViewById(R.id.iv_remind).performClick();
        ActivityController<RemindActivity> controller =
                Host.start(RemindActivity.class, shadowOf(home).getNextStartedActivity());
        RemindActivity list = controller.get();
        // Two time rows on Monday (1) and Wednesday (3).
        RemindDetailActivity detail = saveReminder(list, "二甲双胍", 2, 1, 3);

        // The first save asks to put the app on the protect list; saving runs when it closes.
        Dialog protect = ShadowDialog.getLatestDialog();
        assertTrue(protect.isShowing());
        // Nothing is scheduled while the protect dialog is open.
        assertTrue(alarms().isEmpty());
        protect.findViewById(R.id.tv_never_show).performClick();
        idle();
        assertEquals("提醒设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // Monday and Wednesday at 08:00 and 12:30, weekly, request code 10 * weekday + row.
        Map<Integer, ScheduledAlarm> byCode = alarmsByCode();
        // 2 rows × 2 days give 4 alarms. Their codes are 10 × (weekday − 1) + row: 0 and 1 for
        // Monday, 20 and 21 for Wednesday.
        assertEquals(4, byCode.size());
        int[][] expected = {{0, Calendar.MONDAY, 8, 0}, {1, Calendar.MONDAY, 12, 30},
                {20, Calendar.WEDNESDAY, 8, 0}, {21, Calendar.WEDNESDAY, 12, 30}};
        for (int[] e : expected) {
            ScheduledAlarm alarm = byCode.get(e[0]);
            assertEquals(e[1], at(alarm).get(Calendar.DAY_OF_WEEK));
            assertEquals(e[2], at(alarm).get(Calendar.HOUR_OF_DAY));
            assertEquals(e[3], at(alarm).get(Calendar.MINUTE));
            // Each trigger is the next time that weekday and hour come round, within one week from
            // now.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis()
                    && alarm.triggerAtTime <= System.currentTimeMillis() + WEEK);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("com.example.alarm.clock", intent.getAction());
            assertEquals("二甲双胍\n饭后", intent.getStringExtra("msg"));
            // msg is the name and comment joined by a newline. A one-week intervalMillis is what
            // makes the receiver re-arm, as AlarmTest checks.
            assertEquals(WEEK, intent.getLongExtra("intervalMillis", 0));
            assertEquals(2, intent.getIntExtra("soundOrVibrator", -1));
        }

        List<View> rows = listRows(list);
        assertEquals(1, rows.size());
        assertEquals("二甲双胍", text(rows.get(0), R.id.tv_remind_item_name));
        // Times are separated by two spaces, weekdays by one.
        assertEquals("08:00  12:30", text(rows.get(0), R.id.tv_remind_item_times));
        assertEquals("周一 周三", text(rows.get(0), R.id.tv_remind_item_week));

        // The list is stored when the screen closes and shown again next time.
        controller.pause().stop().destroy();
        RemindActivity again = Host.open(RemindActivity.class);
        rows = listRows(again);
        assertEquals(1, rows.size());
        assertEquals("二甲双胍", text(rows.get(0), R.id.tv_remind_item_name));

        // Once "never show" was tapped the next save runs at once, without the dialog.
        ShadowDialog.reset();
        RemindDetailActivity second = saveReminder(again, "胰岛素", 1, 7);
        assertTrue(second.isFinishing());
        assertEquals(2, listRows(again).size());
        // Sunday is box 7, giving code 10 × 6 + 0 = 60.
        assertEquals(Calendar.SUNDAY, at(alarmsByCode().get(60)).get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void editingReminderChangesRowsThroughDoseAndTimeScreen() throws Exception {
        RemindActivity list = Host.open(RemindActivity.class);
        // One time row, on Tuesday.
        saveReminder(list, "二甲双胍", 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();

        listRows(list).get(0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        RemindDetailActivity detail = Host.open(RemindDetailActivity.class, edit);
        assertEquals("二甲双胍", text(detail, R.id.tv_name_remind_name));
        assertEquals("饭后", text(detail, R.id.et_remind_detail_comment));
        assertTrue(((CheckedTextView) detail.findViewById(R.id.tv_drug_time_week_2)).isChecked());
        // The second row keeps its preset 12:30; the first, at 08:00, is edited below.
        assertEquals("12:30", rowText(detail, 1, 0).getText().toString());

        // A row opens the dose-and-time screen with its index, time and whole dose.
        ((View) rowText(detail, 0, 0).getParent()).performClick();
        Intent rowIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DoseAndTimeActivity.class.getName(), rowIntent.getComponent().getClassName());
        assertEquals(0, rowIntent.getIntExtra("tag", -1));
        assertEquals("08:00", rowIntent.getStringExtra("time"));
        // A new row's preset dose is 1.
        assertEquals("1", rowIntent.getStringExtra("dose"));
        DoseAndTimeActivity dose = Host.open(DoseAndTimeActivity.class, rowIntent);
        assertEquals(8, ((NumberPicker) dose.findViewById(R.id.number_picker_dose_hour)).getValue());
        ((NumberPicker) dose.findViewById(R.id.number_picker_dose_hour)).setValue(9);
        ((NumberPicker) dose.findViewById(R.id.number_picker_dose_min)).setValue(15);
        ((EditText) dose.findViewById(R.id.et_dose)).setText("2");
        dose.findViewById(R.id.tv_dose_time_save).performClick();
        assertTrue(dose.isFinishing());
        // Saving writes back into the row: the time zero-padded as 09:15, and the dose as a
        // double, hence 2.0.
        assertEquals("09:15", rowText(detail, 0, 0).getText().toString());
        assertEquals("2.0", rowText(detail, 0, 2).getText().toString());

        // The second row is deleted there.
        ((View) rowText(detail, 1, 0).getParent()).performClick();
        DoseAndTimeActivity delete = Host.open(DoseAndTimeActivity.class,
                shadowOf(detail).getNextStartedActivity());
        delete.findViewById(R.id.tv_dose_time_delete).performClick();
        // Deleting the second row leaves one.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_remind_detail_remind_time)).getChildCount());

        detail.findViewById(R.id.tv_remind_detail_save).performClick();
        // Closing the dialog runs the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        List<View> rows = listRows(list);
        assertEquals(1, rows.size());
        assertEquals("09:15", text(rows.get(0), R.id.tv_remind_item_times));
        // Only row 0 remains, on Tuesday: code 10 × 1 + 0 = 10, now set for 09:15.
        Calendar at = at(alarmsByCode().get(10));
        assertEquals(Calendar.TUESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
    }

    @Test
    public void deletingReminderRemovesItForGood() throws Exception {
        ActivityController<RemindActivity> controller = Host.start(RemindActivity.class);
        RemindActivity list = controller.get();
        saveReminder(list, "二甲双胍", 1, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        listRows(list).get(0).findViewById(R.id.tv_remind_item_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listRows(list).size());
        controller.pause().stop().destroy();
        // A fresh screen after full teardown also shows no rows, so the deletion was stored.
        assertEquals(0, listRows(Host.open(RemindActivity.class)).size());
    }

    @Test
    public void editorRefusesMissingNameTimeOrWeekday() throws Exception {
        RemindActivity list = Host.open(RemindActivity.class);
        RemindDetailActivity detail = openEditor(list);
        View save = detail.findViewById(R.id.tv_remind_detail_save);
        // The checks run in order (name, then at least one time row, then at least one weekday),
        // and each failure only shows a toast.
        save.performClick();
        assertEquals("请先选择药名", ShadowToast.getTextOfLatestToast());
        pickName(detail, "二甲双胍");
        save.performClick();
        assertEquals("至少选择一个服药时间", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_add_drug_time).performClick();
        save.performClick();
        assertEquals("至少选择一个星期", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertTrue(alarms().isEmpty());
        // Six rows at most, each starting at its preset time.
        for (int i = 0; i < 6; i++) {
            detail.findViewById(R.id.tv_add_drug_time).performClick();
        }
        assertEquals(6, ((LinearLayout) detail.findViewById(R.id.ll_remind_detail_remind_time)).getChildCount());
        // Index 5, the sixth row, starts at its preset 21:00.
        assertEquals("21:00", rowText(detail, 5, 0).getText().toString());
    }

    @Test
    public void startTimeIsPickedUpToYearsAhead() throws Exception {
        RemindDetailActivity detail = openEditor(Host.open(RemindActivity.class));
        detail.findViewById(R.id.iv_start_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Next year, month 1, day 2, 08:05. The committed text pads these as yyyy-MM-dd HH:mm.
        int[][] picks = {{R.id.number_picker_year, year + 1}, {R.id.number_picker_month, 1},
                {R.id.number_picker_day, 2}, {R.id.number_picker_hour, 8}, {R.id.number_picker_min, 5}};
        for (int[] pick : picks) {
            ((NumberPicker) dialog.findViewById(pick[0])).setValue(pick[1]);
        }
        dialog.findViewById(R.id.tv_select_create_time_commit).performClick();
        assertEquals((year + 1) + "-01-02 08:05", text(detail, R.id.tv_remind_detail_start_time));
    }

    @Test
    public void startTimeWheelsStartAtTheFirstMonthAndDay() throws Exception {
        RemindDetailActivity detail = openEditor(Host.open(RemindActivity.class));
        detail.findViewById(R.id.iv_start_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.number_picker_month, R.id.number_picker_day}) {
            NumberPicker wheel = (NumberPicker) dialog.findViewById(id);
            // Setting each wheel to its minimum checks that the month and day wheels start at 1,
            // which gives -01-01.
            wheel.setValue(wheel.getMinValue());
        }
        dialog.findViewById(R.id.tv_select_create_time_commit).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(text(detail, R.id.tv_remind_detail_start_time).startsWith(year + "-01-01 "));
    }

    @Test
    public void storedCountdownRunsOnceAndEndsWithTheScreen() throws Exception {
        // A stored end one hour ahead makes the list show the countdown as soon as it starts.
        SPUtils.putLong("remind_time", System.currentTimeMillis() + 3600_000L);
        ActivityController<RemindActivity> controller = Host.start(RemindActivity.class);
        TextView countdown = (TextView) controller.get().findViewById(R.id.tv_remind_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Back from another screen, then stopped: no countdown ticks on.
        controller.pause().resume();
        countdown.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        String stopped = countdown.getText().toString();
        // idleFor moves the paused main looper's clock forward and runs any ticks due within 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stopped, countdown.getText().toString());

        // Closing the screen ends its countdown; the next screen takes it up from the stored end.
        SPUtils.putLong("remind_time", System.currentTimeMillis() + 3600_000L);
        controller.pause().resume();
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // After destroy the text must stay frozen, while the stored end remains for the next
        // screen to pick up.
        controller.pause().stop().destroy();
        String closed = countdown.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(closed, countdown.getText().toString());
        RemindActivity again = Host.open(RemindActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_remind_time).getVisibility());
    }

    @Test
    public void twoHourCountdownSetsAndStopsItsAlarm() throws Exception {
        RemindActivity list = Host.open(RemindActivity.class);
        long now = System.currentTimeMillis();
        list.findViewById(R.id.tv_two_hour_remind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TextView countdown = (TextView) list.findViewById(R.id.tv_remind_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown shows hours:minutes:seconds, starting at 02:00:00.
        assertEquals("02:00:00", countdown.getText().toString());
        // Code 99 is the two-hour alarm, set two hours after the click, allowing up to a minute of
        // slack.
        ScheduledAlarm alarm = alarmsByCode().get(99);
        assertTrue(alarm.triggerAtTime > now + 2 * 3600_000L - 60_000 && alarm.triggerAtTime <= now + 2 * 3600_000L);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("2小时时间到了...", intent.getStringExtra("msg"));
        assertEquals(0, intent.getLongExtra("intervalMillis", -1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of ticks: 02:00:00 − 3 s = 01:59:57.
        assertEquals("01:59:57", countdown.getText().toString());

        countdown.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // Stopping hides the countdown, shows the two-hour button again and leaves no alarm
        // scheduled.
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_two_hour_remind).getVisibility());
        assertTrue(alarms().isEmpty());
    }
}
