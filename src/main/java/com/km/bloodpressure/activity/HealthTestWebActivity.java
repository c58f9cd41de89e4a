/*
 * Shows a health-test web page in a ProgressWebView, starting from a URL passed in the launching
 * intent, with a title bar that can step back through web history and share the current page.
 * initData reads the extras, builds the start URL, styles the title bar, configures the web
 * settings, attaches both clients and loads the page. The clients then keep shareTitle and
 * currentUrl in step with the page and switch to the empty view when the main page fails or
 * reports an error title. The empty view's button, back() and shareHealthTest() all work from the
 * web view's current URL.
 */
package com.km.bloodpressure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.util.ShareUtil;
import com.km.bloodpressure.util.StatusBarUtil;
import com.km.bloodpressure.litepal.util.LogUtil;
import com.km.bloodpressure.view.HHEmptyView;
import com.km.bloodpressure.view.ProgressWebView;
import com.tendcloud.tenddata.TCAgent;

public class HealthTestWebActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        // The status bar styling is applied as a side effect every time the layout id is
        // requested.
        StatusBarUtil.setStatusBar(this);
        return R.layout.activity_health_test_web;
    }

    /**
     * Starts from the share_title extra or a fixed default, and is overwritten with the page title
     * each time a page finishes loading.
     */
    private String shareTitle;
    @InjectView(R.id.tv_titleBar_title)
    TextView mTitleText;
    @InjectView(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @InjectView(R.id.iv_titleBar_right)
    ImageView iv_titleBar_right;
    @InjectView(R.id.rl_common_title_bar2)
    RelativeLayout rl_common_title_bar2;
    @InjectView(R.id.ic_title_back)
    ImageView ic_title_back;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.webview)
    ProgressWebView mWebview;
    @InjectView(R.id.hh_empty_view_health_mall)
    HHEmptyView hh_empty_view;
    private String title = null;
    /**
     * The start URL as built in initData, including any appended mid parameter;
     * isSameHostAsStartPage compares link hosts against it.
     */
    private String url;
    private String currentUrl;
    private boolean loadFailed = false;
    private String newId = "";
    private String uniqueId;
    private boolean isOther ;


    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        try {
            // title stays null when the extra is absent or reading it throws, and in either case
            // the fixed default title text is shown below.
            title = getIntent().getStringExtra("name");
        } catch (Exception e) {
            title = null;
        }
        isOther = getIntent().getBooleanExtra("isOther", false);
        rl_common_title_bar2.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleText.setTextColor(getResources().getColor(R.color.black));
        ic_title_back.setImageResource(R.drawable.ic_arrow_left_black);
        uniqueId = BaseApplication.getInstance().getUniqueID();
        // A URL containing anticancer365 or already carrying &mid= is used unchanged. Any other
        // URL gets "&mid=" plus the unique ID appended, so "page?a=1" becomes "page?a=1&mid=ID".
        if (getIntent().getStringExtra("url").contains("anticancer365")){
            url = getIntent().getStringExtra("url");
        }else {
            if (getIntent().getStringExtra("url").contains("&mid=")){
                url = getIntent().getStringExtra("url");
            }else {
                url = getIntent().getStringExtra("url")+"&mid="+uniqueId;
            }
        }
        newId = getIntent().getStringExtra("newid");
        LogUtil.i("HealthTestWebActivity", "url:"+url);
        shareTitle = getIntent().getStringExtra("share_title");
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "健康BAT-健康评测";
        }
        if (TextUtils.isEmpty(title)) mTitleText.setText("健康评测");
        else {
            mTitleText.setText(title);
        }

        if ("健康商城".equals(title)) {
            iv_titleBar_right.setVisibility(View.INVISIBLE);
        }
        // This check runs after the 健康商城 title check, so without a newid the share icon ends up
        // GONE even on that page, which otherwise only makes it INVISIBLE.
        if (TextUtils.isEmpty(newId)) {
            iv_titleBar_right.setVisibility(View.GONE);
        }

        mLeftImage.setVisibility(View.VISIBLE);

        WebSettings settings = mWebview.getSettings();

        //不同密度放大不同的倍数
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // Initial scale depends on screen density: 240 dpi starts at 150, 160 dpi at 200 and 120
        // dpi at 100. Any other density keeps the WebView default.
        if (densityDpi == 240) {
            mWebview.setInitialScale(150);
        } else if (densityDpi == 160) {
            mWebview.setInitialScale(200);
        } else if (densityDpi == 120) {
            mWebview.setInitialScale(100);
        }

        /**允许JS自动打开窗口*/
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);//是否显示自带的缩放按钮
        settings.setJavaScriptEnabled(true);
        // 设置是否允许 WebView 使用 File 协议
        settings.setAllowFileAccess(true);
        // 设置是否支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // Exposes this activity object to page scripts under the name HealthBAT; this is the
        // reason initData carries the JavascriptInterface lint suppression.
        mWebview.addJavascriptInterface(this, "HealthBAT");
        /**
         * 如果不设置WebViewClient，
         * 请求会跳转到系统的浏览器
         */
        mWebview.setWebViewClient(new HealthWebViewClient());
        mWebview.setWebChromeClient(new HealthWebChromeClient());
        mWebview.loadUrl(url);
        loadFailed = false;//重新加载就置false
        TCAgent.onEvent(this, "100009", "健康评测");
        // Retry from the empty view: with a network available, the content is shown again and the
        // web view's current URL is reloaded, and a null URL skips the reload. Without a network,
        // only a toast is shown.
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (DateUtils.isNetworkAvailable(HealthTestWebActivity.this)) {
                    String url = mWebview.getUrl();
                    hh_empty_view.showContent();
                    if (url != null) mWebview.loadUrl(url);
                } else {
                    Toast.makeText(HealthTestWebActivity.this, "请求失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @OnClick(R.id.ll_titleBar_left)
    void back() {
        // When the current URL contains templateList, this screen closes and MainActivity opens
        // instead of walking web history. Otherwise back steps through web history and finishes
        // only when there is no history left.
        if (mWebview.getUrl() != null && mWebview.getUrl().contains("templateList")){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {
            if (mWebview.canGoBack()) {
                mWebview.goBack(); // goBack()表示返回WebView的上一页面
            }
            else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same logic as the title-bar back button.
        back();
    }

    /**
     * True only when both URLs parse to hosts that match ignoring case. A null argument, or a
     * start URL without a host, gives false.
     */
    private boolean isSameHostAsStartPage(String target) {
        if (url == null || target == null) return false;
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    @OnClick(R.id.iv_titleBar_right)
    void shareHealthTest() {
        String shareUrl = mWebview.getUrl();
        //分享出去的地址不带登录的token
        if (shareUrl != null) shareUrl = shareUrl.replaceAll("(?<=[?&])token=[^&]*&?", "");
        ShareUtil.share(this, shareUrl);
        LogUtil.i("HealthTestWebActivity", shareUrl);
    }

    @Override
    public void onDestroy() {
        // Script is turned off and loading is stopped, then the page is replaced with an empty URL
        // and the container's children are removed, all before the base class teardown runs.
        mWebview.getSettings().setJavaScriptEnabled(false);
        mWebview.stopLoading();
        mWebview.loadUrl("");
        llContent.removeAllViews();
        super.onDestroy();
    }

    /**
     * Web设置Client
     */
    class HealthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("健康测试", "shouldOverrideUrlLoading:"+url);
            // A link containing TemplateIndex on the start page's host gets "?token=" plus the
            // stored token (empty when none) and "&mid=" plus the unique ID appended; any other
            // link loads as given. Returning true after loading it here keeps every navigation
            // inside this web view.
            url = (url.contains("TemplateIndex") && isSameHostAsStartPage(url))?url+"?token="+SPUtils.get("Token", "")+"&mid="+uniqueId:url;
            view.loadUrl(url);//避免跳到游览器中
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e("健康测试", "onPageFinished:"+url);
            // The saved share title and current URL always follow the last page that finished
            // loading.
            shareTitle = view.getTitle();
            LogUtil.i("dev", view.getTitle());
            currentUrl = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
            //只有页面本身加载失败才显示空页面，图片等子资源失败不管
            if (!request.isForMainFrame()) return;
            // Failures of sub-resources such as images were filtered out above, so only a
            // main-frame failure reaches here. It shows the empty view and replaces the page body
            // with a blank by script.
            hh_empty_view.showEmpty();
            view.loadUrl("javascript:document.body.innerHTML=\"" + " " + "\"");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error statuses get only the default handling, so the empty view is not shown
            // for them here.
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }

    /**
     * Web设置ChromeClient
     */
    class HealthWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //处理404界面
            if (!TextUtils.isEmpty(title) && (title.trim().toLowerCase().contains("error") || title.contains("找不到网页"))) {
                // A title containing "error" in any letter case, or the not-found phrase, is
                // treated as an error page: the empty view is shown and the body is blanked.
                hh_empty_view.showEmpty();
                view.loadUrl("javascript:document.body.innerHTML=\"" + " " + "\"");
            }
            // After the first title arrives, this client replaces itself with an anonymous one
            // that repeats only the same error-title check. Later pages are still checked, but by
            // that replacement.
            view.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            //处理404界面
                            if (!TextUtils.isEmpty(title) && (title.trim().toLowerCase().contains("error") || title.contains("找不到网页"))) {
                                hh_empty_view.showEmpty();
                                view.loadUrl("javascript:document.body.innerHTML=\"" + " " + "\"");
                            }
                        }
                    }
            );
        }

    }
}
