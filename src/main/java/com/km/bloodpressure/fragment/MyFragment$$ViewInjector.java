/*
 * Binds MyFragment's views. inject looks up eight views by id in source through the ButterKnife
 * finder and stores the first two in the fragment's mTvLogin and mIvHead fields. It gives every
 * one of the eight a click listener that passes the clicked view to
 * target.mYFragmentClickListener, which tells them apart by id. reset clears only the two fields,
 * and the listeners stay on the views. MyFragment reads those fields in onResume, so inject has to
 * have run first.
 */
package com.km.bloodpressure.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class MyFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. findRequiredView fails with
   * an error that quotes its description string when the id is absent, so a layout missing any of
   * these ids stops the binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.fragment.MyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_login, "field 'mTvLogin' and method 'mYFragmentClickListener'");
    target.mTvLogin = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_user_head_my_fragment, "field 'mIvHead' and method 'mYFragmentClickListener'");
    target.mIvHead = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    // From here on the views only get the listener, because MyFragment has no field for them and
    // nothing is stored.
    view = finder.findRequiredView(source, R.id.item_my_code, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_my_msg, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_my_detail, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_my_share, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_my_feedback, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_my_setting, "method 'mYFragmentClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.mYFragmentClickListener(p0);
        }
      });
  }

  /**
   * Leaves the two fields null, so they must not be read again until inject has run.
   */
  public static void reset(com.km.bloodpressure.fragment.MyFragment target) {
    target.mTvLogin = null;
    target.mIvHead = null;
  }
}
