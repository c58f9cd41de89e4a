/*
 * Binds the title bar, content container, web view and empty view of HealthTestWebActivity into
 * that activity's fields, and sends two title-bar taps to its methods. inject needs the layout to
 * already exist in source, because every lookup is required. reset clears the same eight fields so
 * the activity no longer holds the views.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.HHEmptyView;
import com.km.bloodpressure.view.ProgressWebView;

/**
 * Injector for com.km.bloodpressure.activity.HealthTestWebActivity
 */
public class HealthTestWebActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent from source. The result is then cast to the field's declared type, so a layout view
   * of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.HealthTestWebActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = (LinearLayout) view;
    // The left title-bar container fills mLeftImage and also sends taps to back(), which is the
    // same path the activity uses for the system back key.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_titleBar_right, "field 'iv_titleBar_right' and method 'shareHealthTest'");
    target.iv_titleBar_right = (ImageView) view;
    // Taps on the right title-bar icon go to shareHealthTest(), which shares the web view's
    // current URL.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shareHealthTest();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_common_title_bar2, "field 'rl_common_title_bar2'");
    target.rl_common_title_bar2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ic_title_back, "field 'ic_title_back'");
    target.ic_title_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = (ProgressWebView) view;
    view = finder.findRequiredView(source, R.id.hh_empty_view_health_mall, "field 'hh_empty_view'");
    target.hh_empty_view = (HHEmptyView) view;
  }

  public static void reset(com.km.bloodpressure.activity.HealthTestWebActivity target) {
    target.mTitleText = null;
    target.mLeftImage = null;
    target.iv_titleBar_right = null;
    target.rl_common_title_bar2 = null;
    target.ic_title_back = null;
    target.llContent = null;
    target.mWebview = null;
    target.hh_empty_view = null;
  }
}
