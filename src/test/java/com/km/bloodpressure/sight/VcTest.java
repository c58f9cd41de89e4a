/*
 * Feeds the vital-capacity screen with fake microphone input through ShadowAudioRecord and checks
 * the total it computes, the result screen it starts and the record it saves. Mic turns a list of
 * loudness levels into 1600-sample blocks of alternating plus and minus level, so each block is
 * one reading at that level. Tests start VcTestActivity, press the test button, then poll until a
 * result screen is started, since recording runs off the main thread. Other tests cover pausing
 * mid-test, the microphone permission gate on the home screen, and input that never starts a
 * result.
 */
package com.km.bloodpressure.sight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.HelpActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.VcTestActivity;
import com.km.bloodpressure.activity.VcTestResultActivity;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vital capacity by blowing: the microphone gets samples, the screens show and save the sum. */
@RunWith(RobolectricTestRunner.class)
public class VcTest extends Host {

    /** A microphone whose mean loudness follows the given levels, one per 200 ms (1600 samples at 8 kHz), then stays quiet. */
    private static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * One entry per 1600-sample reading, in order.
         */
        private final int[] levels;
        /**
         * Total samples handed out so far; it picks both the current reading and how much of its
         * block is left.
         */
        private long delivered;

        Mic(int... levels) {
            this.levels = levels;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            try {
                // The short sleep keeps the reading thread from spinning; an interrupt makes the
                // read return 0 samples.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return 0;
            }
            // Past the last level the input stays at 300, the quiet level the tests use before a
            // blow.
            int reading = (int) (delivered / 1600);
            int level = reading < levels.length ? levels[reading] : 300;
            // A read never crosses a block edge: with size 1000 the first block comes as 1000 then
            // 600, and with size 4096 each read returns a full 1600.
            int n = Math.min(size, 1600 - (int) (delivered % 1600));
            for (int i = 0; i < n; i++) {
                // Alternating signs make each sample's loudness equal to level while the block's
                // signed mean stays 0.
                data[offset + i] = (short) (i % 2 == 0 ? level : -level);
            }
            delivered += n;
            return n;
        }
    }

    @Test
    public void blowingIsSummedShownAndSavedOnce() throws Exception {
        // Quiet, then a blow: 6 readings at 4000 ((4000-1800)/11 = 200) and 4 at 6000 (381), then quiet.
        ShadowAudioRecord.setSource(new Mic(300, 300, 300, 4000, 4000, 4000, 4000, 4000, 4000, 6000, 6000, 6000, 6000));
        final VcTestActivity activity = Host.open(VcTestActivity.class);
        activity.findViewById(R.id.btn_vc_test).performClick();
        // The button is hidden while recording and shown again once a result screen has been
        // started.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_vc_test).getVisibility());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("2724", text(activity, R.id.tv_vc_vc_test));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_vc_test).getVisibility());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VcTestResultActivity.class.getName(), intent.getComponent().getClassName());
        Activity result = Host.open(VcTestResultActivity.class, intent);
        assertEquals("2724", text(result, R.id.tv_vc_test_result));
        assertEquals(result.getString(R.string.tips_vc_test_result_desc_2), text(result, R.id.tv_vc_test_result_desc));
        final RecordDao dao = new RecordDao(result);
        waitFor(() -> !dao.getProjectRecordList(TestBean.VC).isEmpty());
        // The extra 200 ms give a second save time to appear, so the single-row check catches a
        // double save.
        Thread.sleep(200);
        List<TestBean> saved = dao.getProjectRecordList(TestBean.VC);
        assertEquals(1, saved.size());
        assertEquals("2724", saved.get(0).getvC());
    }

    @Test
    public void aTestLeftBeforeBlowingListensAgainOnReturn() throws Exception {
        // Quiet until the screen is back, then 6 readings at 4000 (200 each).
        final Mic quiet = new Mic();
        final Mic blow = new Mic(4000, 4000, 4000, 4000, 4000, 4000);
        // A one-element array lets the anonymous source read a flag the test flips later.
        final boolean[] back = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                return (back[0] ? blow : quiet).readInShortArray(data, offset, size, isBlocking);
            }
        });
        ActivityController<VcTestActivity> controller = Host.start(VcTestActivity.class);
        final VcTestActivity activity = controller.get();
        activity.findViewById(R.id.btn_vc_test).performClick();
        // The recording thread is read by reflection so the test can wait for it to end.
        Thread recorder = ReflectionHelpers.getField(activity, "mRecordThread");
        // The help page covers the screen and is closed again.
        activity.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        // Joining after pause ensures the first recording thread has stopped before the source
        // switches to the blow, so only a thread started on resume can read it.
        recorder.join(5000);
        back[0] = true;
        controller.resume();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VcTestResultActivity.class.getName(), intent.getComponent().getClassName());
        // The result comes only from the blow after resume: 6 × 200 = 1200.
        assertEquals(1200, intent.getIntExtra("VC", 0));
    }

    @Test
    public void homeOpensTheTestOnlyWithTheMicrophonePermission() {
        MainActivity main = Host.open(MainActivity.class);
        idle();
        main.findViewById(R.id.home_vc_test).performClick();
        // Refused so far: only the permission request is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // After granting, the same click opens the test screen directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.home_vc_test).performClick();
        assertEquals(VcTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noBlowingOpensNothing() throws Exception {
        ShadowAudioRecord.setSource(new Mic(300, 2500, 2900, 1000, 300, 300, 300, 300, 300, 300, 300, 300));
        ActivityController<VcTestActivity> controller = Host.start(VcTestActivity.class);
        final VcTestActivity activity = controller.get();
        activity.findViewById(R.id.btn_vc_test).performClick();
        // Sleeping 1.5 s lets the recording thread read its input, and idling the looper by 1.5 s
        // runs whatever it posted; still no result screen may be started.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_vc_test).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_vc_test).getVisibility());
        // Pausing stops the test before checking that no VC row was saved.
        controller.pause();
        assertTrue(new RecordDao(activity).getProjectRecordList(TestBean.VC).isEmpty());
    }
}
