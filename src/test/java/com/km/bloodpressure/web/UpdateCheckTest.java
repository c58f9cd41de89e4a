package com.km.bloodpressure.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.WelcomeActivity;
import com.km.bloodpressure.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.km.bloodpressure.web.Web.*;
import static com.km.bloodpressure.Host.waitFor;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        stub.reset();
    }

    /** Welcome gets the storage permission, asks for the version and then goes on to log in (home). */
    private void checkWith(String released) throws Exception {
        stub.state.put("web.appVersion", released);
        ActivityController<WelcomeActivity> controller = Host.start(WelcomeActivity.class);
        WelcomeActivity welcome = controller.get();
        ShadowLog.clear();
        welcome.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(welcome::isFinishing);
        next(welcome, MainActivity.class);
        assertTrue(stub.requests.contains("GET api/GetAppVersion"));
        controller.destroy();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    @Test
    public void theAnswerIsReadForANewerAndTheSameVersionAndTheTestSwitchSkipsTheDownload() throws Exception {
        checkWith("V931");
        assertEquals(singletonList("服务器返回的判断是：true"), debugLines("版本更新"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        stub.requests.clear();
        checkWith("V930");
        assertEquals(singletonList("服务器返回的判断是：false"), debugLines("版本更新"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedStorageAsksForItAndChecksNothing() throws Exception {
        WelcomeActivity welcome = Host.open(WelcomeActivity.class);
        welcome.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许程序访问储存空间", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.requests.contains("GET api/GetAppVersion"));
    }

    private static java.util.List<String> debugLines(String tag) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.DEBUG) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
