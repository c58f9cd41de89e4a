/*
 * Tests the Me tab of the main screen. Logged out, the header leads to login, the detail entry is
 * refused and the code entry still opens. Logged in, the header shows the profile name and every
 * entry opens its screen. Feedback, including its empty-text dialog, the character counter and
 * what the server stores, is also checked. Each test gets a fresh account named erin whose profile
 * name is Erin.
 */
package com.km.bloodpressure.account;

import android.app.AlertDialog;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.CodeActivity;
import com.km.bloodpressure.activity.FeedBackActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.SettingActivity;
import com.km.bloodpressure.activity.UserDetailActivity;
import com.km.bloodpressure.server.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static com.km.bloodpressure.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the main screen and the feedback screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends Host {

    private Accounts.Account erin;

    @Before
    public void setUp() throws Exception {
        erin = stub.accounts.add("erin", "13500135000", "secret1", 1);
        // The profile name differs in case from the account name, so seeing "Erin" in the header
        // proves it is read from the fetched profile.
        erin.info.addProperty("UserName", "Erin");
    }

    private MainActivity openMeTab() {
        MainActivity main = open(MainActivity.class);
        // The main screen starts on another tab, so the Me tab has to be tapped first.
        click(main, R.id.MyBottomMyBtn);
        return main;
    }

    @Test
    public void loggedOutHeaderLeadsToLoginAndDetailIsRefused() throws Exception {
        MainActivity main = openMeTab();
        assertEquals("登录/注册", text(main, R.id.tv_my_login));
        click(main, R.id.tv_my_login);
        next(main, LoginActivity.class);
        click(main, R.id.item_my_detail);
        assertEquals("没有登录", toast());
        // The refusal starts no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.item_my_code);
        // Opening the code screen for real checks that it starts without a login.
        open(next(main, CodeActivity.class));
    }

    @Test
    public void loggedInHeaderShowsTheUserAndEntriesOpenTheirScreens() throws Exception {
        // Logging in before main opens lets the tab build its logged-in header from the start.
        login("erin", "secret1");
        MainActivity main = openMeTab();
        assertEquals("Erin", text(main, R.id.tv_my_login));
        // Once logged in, the header leads to settings instead of login.
        click(main, R.id.tv_my_login);
        next(main, SettingActivity.class);
        click(main, R.id.item_my_detail);
        next(main, UserDetailActivity.class);
        click(main, R.id.item_my_setting);
        next(main, SettingActivity.class);
        click(main, R.id.item_my_feedback);
        FeedBackActivity feedback = open(next(main, FeedBackActivity.class));

        assertEquals("意见反馈", text(feedback, R.id.tv_titleBar_title));
        click(feedback, R.id.tv_titleBar_right);
        // Sending empty feedback shows a dialog instead of sending. It is dismissed so it does not
        // cover the next tap.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(empty.isShowing());
        empty.dismiss();
        type(feedback, R.id.et_feedback, "字太小了");
        // The counter shows the four characters typed against the 800 limit.
        assertEquals("4/800", text(feedback, R.id.tv_total_words));
        click(feedback, R.id.tv_titleBar_right);
        // The send is answered on another thread, and the screen closes only after the reply.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", toast());
        @SuppressWarnings("unchecked")
        Map<String, Object> kept = ((List<Map<String, Object>>) stub.state.get("feedback")).get(0);
        assertEquals(erin.id, kept.get("AccountId"));
        assertEquals("字太小了", kept.get("OpinionsContent"));
        assertEquals("android", kept.get("Source"));
    }

    @Test
    public void feedbackWhileLoggedOutOpensLoginAndSendsNothing() throws Exception {
        MainActivity main = openMeTab();
        click(main, R.id.item_my_feedback);
        FeedBackActivity feedback = open(next(main, FeedBackActivity.class));
        type(feedback, R.id.et_feedback, "hello");
        click(feedback, R.id.tv_titleBar_right);
        // Sending while logged out brings up the login screen; the feedback screen stays open and
        // the server gets no request.
        next(main, LoginActivity.class);
        assertFalse(feedback.isFinishing());
        assertTrue(stub.requests.isEmpty());
    }
}
