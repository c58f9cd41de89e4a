/*
 * Robolectric checks of HealthTestWebActivity, the screen that runs a health test in a WebView.
 * Each test opens it through openTest with a URL built on ApiConfig.HEALTH_TEST_URL. It then
 * drives the shadow WebView client by hand with link clicks and load errors, and reads back what
 * was loaded, logged or shared. setUp stores the device id "dev42" and the token "tok1", so the
 * asserted URLs show where the screen adds mid and token and where it leaves them out.
 */
package com.km.bloodpressure.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.HealthTestWebActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static com.km.bloodpressure.web.Web.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthTestWebTest extends Host {

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        SPUtils.putString("Token", "tok1");
    }

    private HealthTestWebActivity openTest(String url) {
        // name becomes the title bar text and newid is the test id, the same "18" the hub sends
        // for its test tile.
        Intent intent = new Intent(BaseApplication.getInstance(), HealthTestWebActivity.class)
                .putExtra("url", url).putExtra("name", "健康评测").putExtra("newid", "18");
        return open(HealthTestWebActivity.class, intent);
    }

    @Test
    public void testPageLoadsWithTheUserIdIsLoggedAndShared() throws Exception {
        HealthTestWebActivity activity = openTest(ApiConfig.HEALTH_TEST_URL + "/18?from=health360");
        WebView web = (WebView) activity.findViewById(R.id.webview);

        // The assertions take HEALTH_TEST_URL to be stub.url() plus "HealthTest/TemplateIndex"; on
        // the first load mid=dev42 is appended but the stored token is not.
        String url = stub.url() + "HealthTest/TemplateIndex/18?from=health360&mid=dev42";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("健康评测", ((TextView) activity.findViewById(R.id.tv_titleBar_title)).getText().toString());
        // The page name is logged once under TCAgent at info.
        assertEquals(singletonList("100009 健康评测"), logged("TCAgent", Log.INFO));

        activity.findViewById(R.id.iv_titleBar_right).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 of the share sheet is Wechat; idle runs the completion the share posts to the
        // main looper, which raises the toast.
        shadowOf(sheet).clickOnItem(0);
        idle();
        // Type 4 is Platform.SHARE_WEBPAGE; the page URL is both text and link, and no image is
        // attached.
        assertEquals(singletonList("Wechat type=4 title=血压管家 text=" + url + " url=" + url + " image=none"), logged("ShareSDK", Log.INFO));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksToTestsOnTheSameHostGetTheTokenAndTheListGoesBackHome() throws Exception {
        HealthTestWebActivity activity = openTest(ApiConfig.HEALTH_TEST_URL + "/18?token=tok1&mid=dev42");
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // an id already in the URL is not added again
        assertEquals(stub.url() + "HealthTest/TemplateIndex/18?token=tok1&mid=dev42", shadow.getLastLoadedUrl());

        // A link to another test on the same host is reloaded with token and mid appended.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, stub.url() + "HealthTest/TemplateIndex/19");
        assertEquals(stub.url() + "HealthTest/TemplateIndex/19?token=tok1&mid=dev42", shadow.getLastLoadedUrl());
        // A link on another host is loaded as given, with nothing appended.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/TemplateIndex/3");
        assertEquals("http://other.example/TemplateIndex/3", shadow.getLastLoadedUrl());

        // After the list page, back starts MainActivity and finishes this screen instead of
        // stepping back in the WebView.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, stub.url() + "HealthTest/templateList");
        activity.onBackPressed();
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTestPageIsSharedWithoutTheToken() throws Exception {
        HealthTestWebActivity activity = openTest(ApiConfig.HEALTH_TEST_URL + "/18?from=health360");
        WebView web = (WebView) activity.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, stub.url() + "HealthTest/TemplateIndex/19");

        activity.findViewById(R.id.iv_titleBar_right).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        idle();
        // The page loaded with token=tok1&mid=dev42, yet the shared URL keeps only mid, so the
        // token never reaches the share.
        String url = stub.url() + "HealthTest/TemplateIndex/19?mid=dev42";
        assertEquals(singletonList("Wechat type=4 title=血压管家 text=" + url + " url=" + url + " image=none"), logged("ShareSDK", Log.INFO));
    }

    /** A request that the web view reports as failed, for the page itself or for a part of it. */
    private static WebResourceRequest failed(boolean mainFrame) {
        // Every method of the proxy answers with mainFrame, so isForMainFrame tells the client
        // which kind of failure it sees.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void onlyAFailedPageShowsTheEmptyViewAndLinksKeepTheToken() throws Exception {
        HealthTestWebActivity activity = openTest(ApiConfig.HEALTH_TEST_URL + "/18?from=health360");
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        View empty = activity.findViewById(R.id.hh_empty_view_health_mall);

        // A failure of a part of the page leaves the empty view hidden; only a main frame failure
        // shows it.
        shadow.getWebViewClient().onReceivedError(web, failed(false), null);
        assertEquals(View.GONE, empty.getVisibility());
        shadow.getWebViewClient().onReceivedError(web, failed(true), null);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // An earlier error does not stop later links from getting the token and mid.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, stub.url() + "HealthTest/TemplateIndex/19");
        assertEquals(stub.url() + "HealthTest/TemplateIndex/19?token=tok1&mid=dev42", shadow.getLastLoadedUrl());
    }

    @Test
    public void backBeforeThePageHasAnAddressClosesTheScreen() throws Exception {
        HealthTestWebActivity activity = openTest(ApiConfig.HEALTH_TEST_URL + "/18?from=health360");
        // the first page has not committed yet, so the web view has no address
        ReflectionHelpers.setField(shadowOf((WebView) activity.findViewById(R.id.webview)), "originalUrl", null);
        // With no address to go by, back closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
