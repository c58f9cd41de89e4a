/*
 * Robolectric checks of two web page screens: PsychologicalActivity, opened from the home screen,
 * and WebViewActivity, opened with a url extra. They cover which address is loaded and the loading
 * overlay's timeout. They also cover what back does on the template list and on other pages, and
 * that the WebView survives a stop and restart but is destroyed with the screen.
 */
package com.km.bloodpressure.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.activity.PsychologicalActivity;
import com.km.bloodpressure.activity.WebViewActivity;
import com.km.bloodpressure.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.km.bloodpressure.web.Web.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends Host {

    @Test
    public void psychologicalTestOpensFromHomeOnItsPage() throws Exception {
        MainActivity main = Host.open(MainActivity.class);
        // Idle lets the home screen finish its posted setup before the tile is clicked.
        idle();
        main.findViewById(R.id.home_psychological_test).performClick();
        // The intent from the click is opened so that its WebView load can be checked.
        PsychologicalActivity psy = open(PsychologicalActivity.class, next(main, PsychologicalActivity.class));

        WebView web = (WebView) psy.findViewById(R.id.wv_psy);
        assertEquals(stub.url() + "Psychological/Test", shadowOf(web).getLastLoadedUrl());
        // This screen hides the share icon.
        assertEquals(View.GONE, psy.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void theLoadingOverlayGivesUpAfterTheTimeout() throws Exception {
        // The host's clock jumps over the screen's 30 s background sleep, so the timeout comes first.
        WebViewActivity activity = open(WebViewActivity.class, new Intent(BaseApplication.getInstance(), WebViewActivity.class)
                .putExtra("url", stub.url() + "Psychological/Test"));
        // Waits for the timeout toast, after which the overlay must be gone.
        waitFor(() -> "网络连接超时,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
    }

    @Test
    public void backFromATemplateListOpensHomeOtherwiseStepsBackOrCloses() throws Exception {
        String list = stub.url() + "HealthTest/templateList";
        WebViewActivity activity = open(WebViewActivity.class,
                new Intent(BaseApplication.getInstance(), WebViewActivity.class).putExtra("url", list));
        WebView web = (WebView) activity.findViewById(R.id.wv_psy);
        assertEquals(list, shadowOf(web).getLastLoadedUrl());
        // For the template list, back starts MainActivity and finishes the screen.
        activity.onBackPressed();
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());

        WebViewActivity other = open(WebViewActivity.class, new Intent(BaseApplication.getInstance(), WebViewActivity.class)
                .putExtra("url", stub.url() + "Psychological/Test"));
        ShadowWebView shadow = shadowOf((WebView) other.findViewById(R.id.wv_psy));
        // setCanGoBack decides the branch: with history, back calls goBack once and keeps the
        // screen; without it, back finishes.
        shadow.setCanGoBack(true);
        other.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void thePageLivesOnWhileTheScreenIsAwayAndEndsWithIt() throws Exception {
        ActivityController<WebViewActivity> controller = Host.start(WebViewActivity.class,
                new Intent(BaseApplication.getInstance(), WebViewActivity.class).putExtra("url", stub.url() + "Psychological/Test"));
        ShadowWebView shadow = shadowOf((WebView) controller.get().findViewById(R.id.wv_psy));
        // A full stop and restart; the WebView must not be destroyed along the way.
        controller.pause().stop().restart().start().resume();
        assertFalse(shadow.wasDestroyCalled());
        // Only destroying the screen destroys the WebView.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}
