/*
 * Shows a server page in a WebView that is built in code, with JavaScript enabled.
 */
package com.km.bloodpressure.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.km.bloodpressure.utils.BaseConstants;

/**
 * Dr. Kang's page on the server: the path given as "url" (the start page when absent), asked
 * about "keyword" when one is given.
 */
public class DrKangFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, because the values are read from
        // it without a null check.
        Bundle args = getArguments();
        // A leading slash is removed before the path is appended to SERVER_URL, so "/drkang/chat"
        // becomes "drkang/chat".
        String path = args.getString("url", "drkang/index").replaceFirst("^/", "");
        String keyword = args.getString("keyword");
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The keyword is URI-encoded, so spaces and non-ASCII text reach the server as a valid
        // query value.
        webView.loadUrl(BaseConstants.SERVER_URL + path + (keyword == null ? "" : "?keyword=" + Uri.encode(keyword)));
        return webView;
    }
}
