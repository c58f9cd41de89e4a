/*
 * Tests for the daily health dashboard, Health3Activity, with an account logged in by Diet. Each
 * test seeds the day's record on the stub through Diet.call, opens the screen and waits for it to
 * load. It then acts on the screen and checks both the views and the stub's record, read back
 * through Diet.record. The sleep and report screens are opened with Diet.next from the intent the
 * dashboard started. Report failures come from pointing ApiConfig.baseUrl at a local HTTP server
 * with chosen replies.
 */
package com.km.bloodpressure.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.AddHealthInfoActivity;
import com.km.bloodpressure.activity.Health3Activity;
import com.km.bloodpressure.activity.HealthReportActivity;
import com.km.bloodpressure.activity.SleepRecordingActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's dashboard: the day from the server, water, mood, steps, other days, sleep and the report. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends Host {

    @Before
    public void setUp() throws Exception {
        Diet.login(stub);
    }

    /** Opens the dashboard and waits for the day's record and the steps sync. */
    private Health3Activity open(String water) throws Exception {
        Health3Activity screen = Host.open(Health3Activity.class, new Intent());
        // The screen counts as loaded only once two requests, the day's record and the steps sync,
        // have reached the stub and the water count matches. Waiting on water alone could pass on
        // the value shown before loading.
        Host.waitFor(() -> stub.requests.size() >= 2 && water.equals(text(screen, R.id.water)));
        return screen;
    }

    @Test
    public void dayIsShownAndEachChangeSaved() throws Exception {
        // Seeded on the server before the screen opens, so the first load must show water 2 and
        // the fourth mood.
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(0), "DrinkingWater", 2, "Mood", 4);
        Health3Activity screen = open("2");
        assertEquals(Diet.day(0), text(screen, R.id.calendar));
        assertEquals(R.id.mood4, ((RadioGroup) screen.findViewById(R.id.gruopMood)).getCheckedRadioButtonId());

        screen.findViewById(R.id.water_add).performClick();
        Host.waitFor(() -> "3".equals(text(screen, R.id.water)));
        screen.findViewById(R.id.mood3).performClick();
        // Choosing a mood changes nothing visible to wait on, so the test polls the server record
        // instead.
        Host.waitFor(() -> Diet.record(0).get("Mood").getAsInt() == 3);
        screen.findViewById(R.id.layout_step).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_step)).setText("5000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "5000".equals(text(screen, R.id.step)));
        // 5000 steps show as a distance of 3.00, that is 0.6 m a step.
        assertEquals("3.00", text(screen, R.id.distance));
        assertEquals(3, Diet.record(0).get("DrinkingWater").getAsInt());
        assertEquals(5000, Diet.record(0).get("WalkSteps").getAsInt());
        screen.findViewById(R.id.layout_step).performClick();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_step)).setText("99999999999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("输入错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        // No upload started: it would have shown its loading dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.before_day).performClick();
        // The previous day has no record, so it shows zeros, with water_less off at zero and
        // after_day on because today lies ahead.
        Host.waitFor(() -> Diet.day(1).equals(text(screen, R.id.calendar)));
        assertEquals("0", text(screen, R.id.water));
        assertEquals("0", text(screen, R.id.step));
        assertFalse(screen.findViewById(R.id.water_less).isEnabled());
        assertTrue(screen.findViewById(R.id.after_day).isEnabled());
        // Moving to another day leaves today's saved steps untouched on the server.
        assertEquals(5000, Diet.record(0).get("WalkSteps").getAsInt());
    }

    @Test
    public void failedLoadIsTold() throws Exception {
        // The server forgets the account and its session.
        stub.reset();
        Host.open(Health3Activity.class, new Intent());
        // The failed load shows only as this toast, so the test waits for it.
        Host.waitFor(() -> "连接失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sleepIsRecordedForTheDay() throws Exception {
        Health3Activity screen = open("0");
        screen.findViewById(R.id.layout_sleep).performClick();
        SleepRecordingActivity sleep = Diet.next(screen, SleepRecordingActivity.class);
        TimePicker bed = sleep.findViewById(R.id.time_picker_bed_time);
        bed.setHour(23);
        // The bed time of 23:00 falls on the evening before. The get-up hour is set to 7, keeping
        // the minute the picker already holds. The 8.50 hours asserted below mean that minute is
        // 30, giving 07:30.
        bed.setMinute(0);
        ((TimePicker) sleep.findViewById(R.id.time_picker_get_up_time)).setHour(7);
        sleep.findViewById(R.id.tv_titleBar_right).performClick();
        // The sleep screen closes on the click itself, while the new hours reach the dashboard
        // only later, hence the wait.
        assertTrue(sleep.isFinishing());

        Host.waitFor(() -> "8.50".equals(text(screen, R.id.sleep)));
        String yesterday = new SimpleDateFormat("yyyy-M-d").format(Diet.date(1));
        // A bed time before midnight is stored on the previous date, in yyyy-M-d form without zero
        // padding.
        assertEquals(yesterday + " 23:00:00", Diet.record(0).get("BedTime").getAsString());
        assertEquals("8.50", Diet.record(0).get("SleepHours").getAsString());
    }

    @Test
    public void savedBedTimeOfTheEveningBeforeKeepsTheDay() throws Exception {
        String yesterday = new SimpleDateFormat("yyyy-M-d").format(Diet.date(1));
        String today = new SimpleDateFormat("yyyy-M-d").format(Diet.date(0));
        // Only the bed time is seeded, at 23:00 on the evening before today.
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(0), "BedTime", yesterday + " 23:00:00");
        Health3Activity screen = open("0");
        screen.findViewById(R.id.layout_sleep).performClick();
        SleepRecordingActivity sleep = Diet.next(screen, SleepRecordingActivity.class);
        // The sleep screen's title is today's date, so the seeded evening-before bed time did not
        // move the record to yesterday.
        assertEquals(today, text(sleep, R.id.tv_titleBar_title));
        sleep.findViewById(R.id.tv_titleBar_right).performClick();

        Host.waitFor(() -> "7.50".equals(text(screen, R.id.sleep)));
        assertEquals(yesterday + " 23:00:00", Diet.record(0).get("BedTime").getAsString());
        // Saving without edits keeps bed at 23:00 the day before and get-up at 06:30, which is
        // 7.50 hours.
        assertEquals(today + " 06:30:00", Diet.record(0).get("GetUpTime").getAsString());
    }

    @Test
    public void reportAssessesTheDay() throws Exception {
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(0), "DrinkingWater", 3, "Mood", 4, "SleepHours", "8");
        Health3Activity screen = open("3");
        screen.findViewById(R.id.health_report).performClick();
        HealthReportActivity report = Diet.next(screen, HealthReportActivity.class);
        Host.waitFor(() -> text(report, R.id.tv_score).length() > 0);
        assertEquals("50", text(report, R.id.tv_score));
        // 65 kg over 1.70 m squared is 22.49, shown as 22.5.
        assertEquals("22.5", text(report, R.id.tv_bmi));
        assertEquals("正常", text(report, R.id.tv_bodily_form));
        assertEquals("评估：饮水不足", text(report, R.id.tv_drinking_assess));
        assertEquals("评估：良好", text(report, R.id.tv_sleep_assess));
    }

    @Test
    public void reportWithoutDataIsToldAsAFailure() throws Exception {
        // A one-element array, so the handler lambda can read a reply that the loop swaps.
        String[] reply = {"{\"IsSuccess\":\"false\",\"ReturnMessage\":\"参数错误\"}"};
        // Port 0 on the loopback address lets the system pick a free port, which is read back
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(0), "DrinkingWater", 3, "Mood", 4, "SleepHours", "8");
            Health3Activity screen = open("3");
            // Switched only after the dashboard loaded from the stub, so only the report's request
            // reaches this server.
            ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            for (String body : new String[] {reply[0], "<html><body>502 Bad Gateway</body></html>"}) {
                reply[0] = body;
                // Cleared so the wait cannot match the toast from the previous pass.
                ShadowToast.reset();
                screen.findViewById(R.id.health_report).performClick();
                HealthReportActivity report = Diet.next(screen, HealthReportActivity.class);
                Host.waitFor(() -> "网络异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
                // A refusal with IsSuccess false and an HTML error page must both leave the score
                // empty and show the network toast.
                assertEquals("", text(report, R.id.tv_score));
            }
        } finally {
            // Stopped even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void reportNeedsThreeValuesAndAFullProfile() throws Exception {
        Health3Activity screen = open("0");
        screen.findViewById(R.id.health_report).performClick();
        assertEquals("暂时无法进行健康评估，请至少提供三项健康数据",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A height of 0 makes the profile incomplete, while the day's data is now enough.
        BaseApplication.getInstance().setUserInfo(Diet.profile(0, 65, 30));
        Diet.call("api/EatCircle/UpdateHealthData", "DataDate", Diet.day(0), "DrinkingWater", 3, "Mood", 4, "SleepHours", "8");
        screen.findViewById(R.id.before_day).performClick();
        Host.waitFor(() -> Diet.day(1).equals(text(screen, R.id.calendar)));
        // Stepping back and forth reloads today, which picks up the data seeded after the screen
        // opened.
        screen.findViewById(R.id.after_day).performClick();
        Host.waitFor(() -> "3".equals(text(screen, R.id.water)));
        screen.findViewById(R.id.health_report).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the dialog leads to AddHealthInfoActivity rather than to the report.
        assertEquals(AddHealthInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
