/*
 * Checks the app's start-up path against the stub server. WelcomeActivity reads the name and
 * password stored in SPUtils, logs in with them when present, and then always opens MainActivity.
 * On success, the account id, user info and login flag are set on the application. On failure or
 * when nothing is stored, they are left in the logged-out state. The last two tests drive
 * MainActivity directly: its bottom bar swaps the fragment in fm_main and highlights one label,
 * and recreating the activity must not stack a second tab.
 */
package com.km.bloodpressure.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.WelcomeActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.fragment.BatFragment;
import com.km.bloodpressure.fragment.DataRecordFragment;
import com.km.bloodpressure.fragment.HomeMainFragment;
import com.km.bloodpressure.fragment.MedicineFragment;
import com.km.bloodpressure.fragment.MyFragment;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: WelcomeActivity logs in with what is stored, then MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

    /**
     * Runs before every test, so each test's stub holds this account, and the "UserName" property
     * that storedAccountLogsInAndOpensMain expects to see on the application's user info.
     */
    @Before
    public void setUp() throws Exception {
        stub.accounts.add("alice", "13812345678", "secret1", 1).info.addProperty("UserName", "Alice");
    }

    /** Launches WelcomeActivity and waits for the screen it opens next. */
    private Intent launch(String name, String password) throws Exception {
        // A null name writes nothing, so the welcome screen finds no stored credentials and should
        // send no login request.
        if (name != null) {
            SPUtils.putString(Constant.USER_NAME, name);
            SPUtils.putString(Constant.PASS_WORD, password);
        }
        ActivityController<WelcomeActivity> controller = Host.start(WelcomeActivity.class);
        WelcomeActivity welcome = controller.get();
        // Advances the main looper's clock by two seconds so that work the welcome screen posts
        // with a delay runs now rather than never.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The login answer can arrive after the delayed work, so this polls until the screen has
        // actually finished itself.
        waitFor(() -> welcome.isFinishing());
        controller.destroy();
        // Robolectric hands back the intent the welcome screen started and removes it from the
        // shadow's queue, so a later launch reads only its own intent.
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void storedAccountLogsInAndOpensMain() throws Exception {
        Intent next = launch("alice", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // User info is filled in after MainActivity has already been chosen, so it is polled for
        // rather than read at once.
        waitFor(() -> BaseApplication.getInstance().getUserInfo() != null);
        assertEquals(1, BaseApplication.getInstance().getAccountId());
        assertEquals("Alice", BaseApplication.getInstance().getUserInfo().getUserName());
        assertTrue(SPUtils.getBoolean(Constant.IS_LOGIN, false));
        // Tinker's start reached SampleApplicationLike for this application.
        assertSame(RuntimeEnvironment.getApplication(), Beta.applicationLike.getApplication());
    }

    @Test
    public void withoutStoredAccountOrWithWrongPasswordMainOpensLoggedOut() throws Exception {
        Intent next = launch(null, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No stored name means no login call at all; this also proves the request recorded below
        // comes from the second launch.
        assertFalse(stub.requests.contains("POST api/NetworkMedical/Login"));

        next = launch("alice", "wrong");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(stub.requests.contains("POST api/NetworkMedical/Login"));
        // The default of true means this passes only if the flag was explicitly stored as false,
        // not merely absent.
        assertFalse(SPUtils.getBoolean(Constant.IS_LOGIN, true));
        // -1 and a null user info are what the logged-out application exposes.
        assertEquals(-1, BaseApplication.getInstance().getAccountId());
        assertNull(BaseApplication.getInstance().getUserInfo());
    }

    @Test
    public void bottomButtonsSwitchTabs() {
        MainActivity main = Host.open(MainActivity.class);
        assertTrue(tab(main) instanceof HomeMainFragment);
        // Each row pairs a bottom button with its label, in the same order as tabs below, and the
        // last row returns to the home tab.
        int[][] buttons = {
                {R.id.MyBottomHealthCircleBtn, R.id.MyBottomHealthCircleTxt},
                {R.id.MyBottomBatBtn, R.id.MyBottomBatTxt},
                {R.id.MyBottomMedicineBtn, R.id.MyBottomMedicineTxt},
                {R.id.MyBottomMyBtn, R.id.MyBottomMyTxt},
                {R.id.MyBottomMainBtn, R.id.MyBottomMainTxt}};
        Class<?>[] tabs = {DataRecordFragment.class, BatFragment.class, MedicineFragment.class, MyFragment.class,
                HomeMainFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i][0]).performClick();
            idle();
            assertEquals(tabs[i], tab(main).getClass());
            // For every label, the colour must be #2283f5 exactly when it belongs to the button
            // just clicked, so one highlight moves and none lingers.
            for (int[] other : buttons) {
                int color = ((TextView) main.findViewById(other[1])).getCurrentTextColor();
                assertEquals(other == buttons[i], color == Color.parseColor("#2283f5"));
            }
        }
    }

    @Test
    public void recreatedMainShowsOneTab() {
        ActivityController<MainActivity> controller = Host.start(MainActivity.class);
        // Recreation restores fragments from saved state; the child count of 1 checks that
        // MainActivity does not add a second HomeMainFragment on top of the restored one.
        controller.recreate();
        MainActivity main = controller.get();
        assertTrue(tab(main) instanceof HomeMainFragment);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fm_main)).getChildCount());
    }

    private static Fragment tab(MainActivity main) {
        // The tab on show is whichever fragment currently occupies the fm_main container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fm_main);
    }
}
