/*
 * Shows a web page whose address arrives as the "url" intent extra, and covers it with an animated
 * loading panel until the page finishes or 30 seconds pass. initViews reads the extra, starts the
 * animation and a timeout thread, tunes the WebView and starts the load. The page client and the
 * timeout thread both stop the shared loadingAnimation, and its running state tells each one
 * whether the other already did. Downloads go to an outside viewer, and Back walks the page
 * history.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.ProgressWebView;

/**
 * 打开web页面
 */
public class WebViewActivity extends BaseActivity {
    private String url;
    @InjectView(R.id.wv_psy)
    ProgressWebView mWebView;
    @InjectView(R.id.iv_anim_loading)
    ImageView iv_anim_loading;
    @InjectView(R.id.ll_loading)
    LinearLayout ll_loading;
    @InjectView(R.id.iv_share)
    ImageView iv_share;
    @InjectView(R.id.tv_title_measure)
    TextView tv_title_measure;
    /**
     * Taken from the loading image's background; whether it is still running also marks whether
     * loading is still pending.
     */
    private AnimationDrawable loadingAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_psychological;
    }

    @Override
    protected void initViews() {
        iv_share.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            url = extras.getString("url");
        }
        //强制显示加载中的界面
        ll_loading.setVisibility(View.VISIBLE);
        // The cast needs the iv_anim_loading background in the layout to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) iv_anim_loading.getBackground();
        loadingAnimation.start();
        //超时判断
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a url extra nothing is loaded, so the panel stays until this 30000 ms
                // sleep ends and the timeout toast shows.
                SystemClock.sleep(30000);
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    // Views may only be touched on the UI thread, so the work is posted back from
                    // this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingAnimation.stop();
                            ll_loading.setVisibility(View.GONE);
                            Toast.makeText(WebViewActivity.this, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

        WebSettings webSettings = mWebView.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only 120, 160 and 240 dpi get a fixed scale; for example, a 160 dpi screen opens at 200
        // percent, and any other density keeps the WebView default.
        int density = dm.densityDpi;
        if (density == 240) {
            mWebView.setInitialScale(150);
        } else if (density == 160) {
            mWebView.setInitialScale(200);
        } else if (density == 120) {
            mWebView.setInitialScale(100);
        }
        webSettings.setDisplayZoomControls(false);//屏蔽缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        if (url != null) {

            mWebView.setDownloadListener(new ViewDownloadListener());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The header shows the loaded page's own title rather than a fixed one.
                    tv_title_measure.setText(view.getTitle());
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            });
            mWebView.loadUrl(url);
        }
    }

    private class ViewDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download is not handled here: its url is passed to whatever app handles
            // ACTION_VIEW, and this screen closes.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView to release its resources before the activity itself is torn down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        String currentUrl = mWebView.getUrl();
        // A current page whose url contains templateList sends Back to MainActivity instead of
        // through the history; otherwise Back steps back one page, and it closes the screen when
        // there is none.
        if (currentUrl != null && currentUrl.contains("templateList")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
