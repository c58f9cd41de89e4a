/*
 * Runs the measuring screens under Robolectric's shadow camera. open() starts a screen from its
 * home-screen entry with the camera permission granted. measure() taps start and feeds synthetic
 * NV21 frames until the screen starts its result screen. result() and saved() then open that
 * screen and poll the record database for the row it writes. frame() builds the frames, FINGER and
 * NO_FINGER fix the two brightness levels the tests use, and ManualInputTest reuses result, saved
 * and next.
 */
package com.km.bloodpressure.measure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodOxygenActivity;
import com.km.bloodpressure.activity.BloodOxygenResultActivity;
import com.km.bloodpressure.activity.BloodPressureActivity;
import com.km.bloodpressure.activity.BloodPressureResultActivity;
import com.km.bloodpressure.activity.HeartRateActivity;
import com.km.bloodpressure.activity.HeartRateResultActivity;
import com.km.bloodpressure.activity.HelpActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.QuickTestActivity;
import com.km.bloodpressure.activity.QuickTestResultActivity;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.view.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screens as a person uses them: tap start, hold a finger over the lit lens (the shadow
 * camera gets NV21 preview frames), and the result screen shows and saves what the frames gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMeasureTest extends Host {

    /** A 640x480 NV21 frame of one colour: luma y, no chroma. Luma 119 gives a red average of 119. */
    static byte[] frame(int y) {
        // NV21 is a full luma plane followed by an interleaved chroma plane at a quarter of the
        // pixels each: 640×480 = 307200 luma bytes plus 153600 chroma, 460800 in all.
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, 0, 640 * 480, (byte) y);
        // 128 is the zero point of both chroma channels, so the frame carries no colour shift.
        Arrays.fill(f, 640 * 480, f.length, (byte) 128);
        return f;
    }

    /**
     * Every measuring test feeds FINGER as a finger on the lens; NO_FINGER is the dark frame the
     * test expects to show the hint.
     */
    static final byte[] FINGER = frame(119);
    static final byte[] NO_FINGER = frame(16);

    /**
     * Starts a camera screen as the app does: a tap on its home-screen entry, with the camera
     * permission granted. The first run also opens the help page.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int homeEntry) {
        // Granted before the tap, so home starts the screen instead of asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home().findViewById(homeEntry).performClick();
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity so a test can pause the screen later.
        ActivityController<T> c = Host.start(screen, intent);
        // Taking the help intent here empties the queue, so later next() calls only see starts the
        // test itself causes.
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());
        return c;
    }

    static MainActivity home() {
        MainActivity home = Host.open(MainActivity.class);
        // Runs the work home posts on start before its views are tapped.
        idle();
        return home;
    }

    static Intent next() {
        // Pops the oldest activity start the application has recorded, or null when none is left;
        // each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Taps start and plays the camera for at most the given time: each preview callback the
     * screen arms gets one frame. Returns the screen started at the end, or null.
     */
    static Intent measure(Activity a, byte[] frame, long millis) throws Exception {
        a.findViewById(R.id.btn_toggle).performClick();
        // The screen keeps its Camera in a static field named camera, set once start has been
        // tapped.
        Camera camera = ReflectionHelpers.getStaticField(a.getClass(), "camera");
        // The limit is wall-clock time with a 30 ms sleep per frame, so a 20 s budget feeds at
        // most about 660 frames.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs posted work first so a result screen started by the last frame is seen before
            // another frame goes in.
            idle();
            Intent started = next();
            if (started != null) {
                return started;
            }
            shadowOf(camera).invokePreviewCallback(frame);
            camera.setPreviewCallback(null); // a one-shot callback is spent
            Thread.sleep(30);
        }
        // Null when time ran out and the screen started nothing.
        return null;
    }

    static <T extends Activity> T result(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Host.open(screen, intent);
    }

    /** Waits for the result screen's save thread, then returns the saved rows of one column. */
    static List<TestBean> saved(final String column) throws Exception {
        final RecordDao dao = new RecordDao(RuntimeEnvironment.getApplication());
        // The result screen saves on its own thread, so the row appears some time after the screen
        // opens.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dao.getProjectRecordList(column).isEmpty();
            }
        });
        return dao.getProjectRecordList(column);
    }

    @Test
    public void heartRateFromFramesIsShownAndSaved() throws Exception {
        HeartRateActivity a = open(HeartRateActivity.class, R.id.home_heart_rate_test).get();
        // FINGER frames for up to 20 seconds yield a heart rate of 77.
        HeartRateResultActivity r = result(HeartRateResultActivity.class, measure(a, FINGER, 20000));
        assertEquals("77", text(r, R.id.tv_hr_result));
        assertEquals("77", saved(TestBean.HEARTRATE).get(0).getHeartRate());
    }

    @Test
    public void bloodPressureFromFramesIsClassifiedAndSaved() throws Exception {
        BloodPressureActivity a = open(BloodPressureActivity.class, R.id.home_blood_pressure_test).get();
        Intent intent = measure(a, FINGER, 20000);
        // The measured values travel to the result screen as FINAL_SYS and FINAL_DIA extras.
        assertEquals(131, intent.getIntExtra("FINAL_SYS", 0));
        assertEquals(71, intent.getIntExtra("FINAL_DIA", 0));
        BloodPressureResultActivity r = result(BloodPressureResultActivity.class, intent);
        assertTrue(text(r, R.id.result_long_string).startsWith("您的血压正常"));
        assertEquals("131/71", saved(TestBean.BLOODPRESSURE).get(0).getBloodPressure());
    }

    @Test
    public void bloodOxygenFromFramesIsShownAndSaved() throws Exception {
        BloodOxygenActivity a = open(BloodOxygenActivity.class, R.id.home_blood_oxygen_test).get();
        BloodOxygenResultActivity r = result(BloodOxygenResultActivity.class, measure(a, FINGER, 20000));
        // The same FINGER frames give an oxygen reading of 95.
        assertEquals("95", text(r, R.id.tv_hr_result));
        assertEquals("正常", text(r, R.id.tv_diagnosis_blood_oxygen));
        assertEquals("95", saved(TestBean.OXYGEN).get(0).getOxygen());
    }

    @Test
    public void quickTestSavesOneRowOfTheDay() throws Exception {
        QuickTestActivity a = open(QuickTestActivity.class, R.id.iv_standby_home_fragment).get();
        QuickTestResultActivity r = result(QuickTestResultActivity.class, measure(a, FINGER, 20000));
        assertEquals("131/71", text(r, R.id.tv_blood_pressure_quick_test));
        assertEquals("77", text(r, R.id.tv_heart_rate_quick_test));
        assertEquals("95", text(r, R.id.tv_blood_oxygen_quick_test));
        // One saved row holds all three values; it is found through the blood pressure column.
        TestBean row = saved(TestBean.BLOODPRESSURE).get(0);
        assertEquals("77", row.getHeartRate());
        assertEquals("95", row.getOxygen());
    }

    @Test
    public void liveReadoutsAverageTheLastFrames() {
        // Luma 147 gives a red average of 152, against 119 for the finger frames.
        byte[] brighter = frame(147);
        BloodOxygenActivity o = Host.open(BloodOxygenActivity.class);
        o.findViewById(R.id.btn_toggle).performClick();
        Camera camera = ReflectionHelpers.getStaticField(BloodOxygenActivity.class, "camera");
        for (int i = 0; i < 3; i++) {
            o.onPreviewFrame(FINGER, camera);
        }
        o.onPreviewFrame(brighter, camera);
        // Four frames: (3 × 119 + 152) / 4 = 127, less 42 is 85, shown as 94 + 85 % 4. The frame
        // alone would give 110 and 96.
        assertEquals("95", text(o, R.id.tv_data_measure));

        QuickTestActivity q = Host.open(QuickTestActivity.class);
        q.findViewById(R.id.btn_toggle).performClick();
        camera = ReflectionHelpers.getStaticField(QuickTestActivity.class, "camera");
        for (int i = 0; i < 2; i++) {
            q.onPreviewFrame(FINGER, camera);
        }
        q.onPreviewFrame(brighter, camera);
        // Three frames: (2 × 119 + 152) / 3 = 130, less 42 is 88. The frame alone would give 110.
        assertEquals("88", text(q, R.id.tv_data_measure_left_up));
    }

    @Test
    public void heartRateModesWidenTheScaleAndRestRestoresIt() {
        ActivityController<HeartRateResultActivity> c =
                Host.start(HeartRateResultActivity.class, new Intent().putExtra("FINAL_HEART_RATE", 77));
        // Window focus is given before the scale is checked; the test expects non-zero sizes only
        // after it.
        c.windowFocusChanged(true);
        HeartRateResultActivity r = c.get();
        View bar = r.findViewById(R.id.view_left);
        View label = r.findViewById(R.id.tv_left);
        int barWidth = bar.getWidth();
        int labelHeight = label.getHeight();
        // The label starts taller than its bar.
        assertTrue(barWidth > 0 && labelHeight > bar.getHeight());

        r.findViewById(R.id.result_heart_rate_before_sport).performClick();
        // Advances the main looper by 100 ms so the work the mode change posts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(bar.getWidth() > barWidth);
        // The label is widened with its bar but keeps its own height.
        assertEquals(labelHeight, label.getLayoutParams().height);
        assertEquals("< 75 过缓", text(r, R.id.tv_left));

        // The share dialog takes the focus and gives it back.
        r.findViewById(R.id.share).performClick();
        // Focus goes while the share dialog is up and comes back after cancel; the rest mode must
        // still restore the first width after that.
        c.windowFocusChanged(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancle_dialog).performClick();
        c.windowFocusChanged(true);
        r.findViewById(R.id.result_heart_rate_rest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Rest mode brings the bar back to its first width.
        assertEquals(barWidth, bar.getWidth());
        assertEquals("< 60过缓", text(r, R.id.tv_left));
    }

    @Test
    public void noFingerOnTheLensHoldsTheTestAndShowsTheHint() throws Exception {
        ActivityController<HeartRateActivity> c = open(HeartRateActivity.class, R.id.home_heart_rate_test);
        HeartRateActivity a = c.get();
        // 2.5 seconds of dark frames start no result screen.
        assertNull(measure(a, NO_FINGER, 2500));
        // Only the first tick, which comes before any frame, moves the wheel.
        assertEquals(1, ((ProgressWheel) a.findViewById(R.id.pw_heartrate)).getProgress());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_measure_desc).getVisibility());
        assertEquals("000", text(a, R.id.tv_data_measure));
        Camera camera = ReflectionHelpers.getStaticField(HeartRateActivity.class, "camera");
        // Pausing the screen releases the camera.
        c.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void homeAsksForTheCameraInsteadOfStartingWithoutIt() {
        // Denied, so tapping an entry must ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity home = home();
        home.findViewById(R.id.home_blood_pressure_test).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next()); // and not the test screen
    }

    @Test
    public void helpOpensOnlyOnTheFirstCameraTest() {
        open(BloodOxygenActivity.class, R.id.home_blood_oxygen_test);
        // open() already took the help intent, so a second camera screen starting leaves the queue
        // empty.
        Host.start(HeartRateActivity.class);
        assertNull(next());
    }
}
