/*
 * Binds and unbinds WebViewActivity's five view fields: inject looks each one up by layout id
 * through the finder and casts it to the field's type, and reset sets the same five fields back to
 * null.
 */
package com.km.bloodpressure.activity;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

/**
 * Auto-generated file. Do not modify.
 */
public class WebViewActivity$$ViewInjector {
    /**
     * Each lookup is required, so a layout missing any of these ids fails here, and the quoted
     * field name goes into that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.WebViewActivity target, Object source) {
        target.mWebView = (com.km.bloodpressure.view.ProgressWebView) finder.findRequiredView(source, R.id.wv_psy, "field 'mWebView'");
        target.iv_anim_loading = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_anim_loading, "field 'iv_anim_loading'");
        target.ll_loading = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
        target.iv_share = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
        target.tv_title_measure = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_measure, "field 'tv_title_measure'");
    }

    public static void reset(com.km.bloodpressure.activity.WebViewActivity target) {
        target.mWebView = null;
        target.iv_anim_loading = null;
        target.ll_loading = null;
        target.iv_share = null;
        target.tv_title_measure = null;
    }
}
