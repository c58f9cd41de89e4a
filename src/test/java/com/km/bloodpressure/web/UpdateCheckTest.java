/*
 * Robolectric checks of the version check that WelcomeActivity runs once storage access is
 * granted. checkWith sets the released version the server reports and grants the permission by
 * calling the result callback directly. It then waits for the welcome screen to finish into
 * MainActivity and checks that GET api/GetAppVersion was made.
 */
package com.km.bloodpressure.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.km.bloodpressure.web.Web.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends Host {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Welcome gets the storage permission, asks for the version and then goes on to log in (home). */
    private void checkWith(String released) throws Exception {
        stub.state.put("web.appVersion", released);
        ActivityController<WelcomeActivity> controller = Host.start(WelcomeActivity.class);
        WelcomeActivity welcome = controller.get();
        // Clears earlier log lines so logged sees only this run's verdict.
        ShadowLog.clear();
        welcome.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(welcome::isFinishing);
        next(welcome, MainActivity.class);
        assertTrue(stub.requests.contains("GET api/GetAppVersion"));
        // Destroying the controller ends this welcome screen before the next checkWith starts
        // another.
        controller.destroy();
    }

    @Test
    public void theAnswerIsReadForANewerAndTheSameVersionAndTheTestSwitchSkipsTheDownload() throws Exception {
        checkWith("V931");
        assertEquals(singletonList("服务器返回的判断是：true"), logged("版本更新", Log.DEBUG));
        // No update dialog appears even when the server answers true.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Cleared so that the second run's request check sees only its own request.
        stub.requests.clear();
        checkWith("V930");
        assertEquals(singletonList("服务器返回的判断是：false"), logged("版本更新", Log.DEBUG));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedStorageAsksForItAndChecksNothing() throws Exception {
        WelcomeActivity welcome = Host.open(WelcomeActivity.class);
        welcome.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A refusal only shows a toast; the version is never asked for.
        assertEquals("请允许程序访问储存空间", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.requests.contains("GET api/GetAppVersion"));
    }
}
