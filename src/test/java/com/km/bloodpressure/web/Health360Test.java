/*
 * Robolectric checks of the health hub tab on the main screen: each tile is clicked, and the
 * screen it starts, with its extras, is compared with what a logged-out or logged-in user should
 * get. setUp fixes the device id, opens MainActivity and switches to the tab; tap clicks a tile
 * and returns the intent it started. Login is set up by putting an account id on BaseApplication
 * and a token in SPUtils. The daily tile's target also depends on UserInfo and the isFirstHealth3
 * flag.
 */
package com.km.bloodpressure.web;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.AddHealthInfoActivity;
import com.km.bloodpressure.activity.Health360H5Activity;
import com.km.bloodpressure.activity.Health3Activity;
import com.km.bloodpressure.activity.HealthTestWebActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.km.bloodpressure.web.Web.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Health360Test extends Host {

    private MainActivity host;

    /** The hub, as the 测评 tab of the main screen shows it. */
    @Before
    public void setUp() throws Exception {
        // The id "dev42" is what the test URLs carry as mid.
        Settings.Secure.putString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        host = Host.open(MainActivity.class);
        host.findViewById(R.id.MyBottomBatBtn).performClick();
        // Lets the work the tab posted run before any tile is clicked.
        idle();
    }

    /**
     * Clicks the view with that id on the hub and returns what next yields for host and the
     * expected activity; callers read extras from it.
     */
    private Intent tap(int id, Class<?> expected) {
        host.findViewById(id).performClick();
        return next(host, expected);
    }

    @Test
    public void loggedOutTheRecordAndTheTestOpenButProfileAndEverydayAskToLogIn() throws Exception {
        assertEquals("#/healthRecord/bloodPressure/5", tap(R.id.item_record, Health360H5Activity.class).getStringExtra("arg"));
        Intent test = tap(R.id.item_chinese_doctor, HealthTestWebActivity.class);
        // Logged out, the token parameter is present but empty, and mid is the device id from
        // setUp.
        assertEquals(ApiConfig.HEALTH_TEST_URL + "/18?token=&mid=dev42&from=health360", test.getStringExtra("url"));
        assertEquals("18", test.getStringExtra("newid"));

        tap(R.id.item_profile, LoginActivity.class);
        tap(R.id.item_everyday, LoginActivity.class);
    }

    @Test
    public void loggedInProfileOpensTheH5PageAndEverydayNeedsAFullProfileOnceSeen() throws Exception {
        BaseApplication.getInstance().setAccountId(7);
        SPUtils.putString("Token", "tok7");
        Health360H5Activity h5 = open(Health360H5Activity.class, tap(R.id.item_profile, Health360H5Activity.class));
        assertEquals(stub.url() + "H5/index.html?token=tok7#/healthRecordIndex/5",
                shadowOf((WebView) h5.findViewById(R.id.wv_psy)).getLastLoadedUrl());

        UserInfo info = new UserInfo();
        info.setWeight(60);
        info.setHeight(170);
        info.setBirthday("1980-1-1");
        BaseApplication.getInstance().setUserInfo(info);
        // With a full profile the first visit still goes to AddHealthInfoActivity, since
        // isFirstHealth3 has not yet been set to false.
        tap(R.id.item_everyday, AddHealthInfoActivity.class);
        SPUtils.putBoolean("isFirstHealth3", false);
        tap(R.id.item_everyday, Health3Activity.class);
        // An empty birthday makes the profile incomplete, which sends the tile back to
        // AddHealthInfoActivity.
        info.setBirthday("");
        tap(R.id.item_everyday, AddHealthInfoActivity.class);
    }
}
