/*
 * Binds BloodSugarDetailActivity's views: inject looks up each id in the source, casts it into the
 * matching field of the target and attaches click listeners that all forward to the target's
 * onclick, which branches on the view id. reset nulls the same fields again. inject must run
 * before any of those fields is read. Every lookup is required, so a layout lacking one of these
 * ids fails at binding time.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.TabStrip;

public class BloodSugarDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.BloodSugarDetailActivity target, Object source) {
    View view;
    target.tab_strip = (TabStrip) finder.findRequiredView(source, R.id.tab_strip, "field 'tab_strip'");
    // This view both fills a field and gets a listener, so the lookup result is kept in the local
    // view variable for the cast and for setOnClickListener.
    view = finder.findRequiredView(source, R.id.progress_blood_sugar, "field 'progress_blood_sugar' and method 'onclick'");
    target.progress_blood_sugar = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onclick(v);
        }
      });
    target.tv_blood_sugar_detail_comment = (TextView) finder.findRequiredView(source, R.id.tv_blood_sugar_detail_comment, "field 'tv_blood_sugar_detail_comment'");
    target.tv_blood_sugar_create_time = (TextView) finder.findRequiredView(source, R.id.tv_blood_sugar_create_time, "field 'tv_blood_sugar_create_time'");
    target.ll_progress_blood_sugar = (LinearLayout) finder.findRequiredView(source, R.id.ll_progress_blood_sugar, "field 'll_progress_blood_sugar'");
    view = finder.findRequiredView(source, R.id.item_blood_sugar_create_time, "field 'item_blood_sugar_create_time' and method 'onclick'");
    target.item_blood_sugar_create_time = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onclick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save_blood_sugar, "field 'tv_save_blood_sugar' and method 'onclick'");
    target.tv_save_blood_sugar = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onclick(v);
        }
      });
    // The comment row has no field in the activity and is looked up only to receive a click
    // listener, which is why reset leaves it out.
    view = finder.findRequiredView(source, R.id.item_blood_sugar_comment, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onclick(v);
        }
      });
  }

  public static void reset(com.km.bloodpressure.activity.BloodSugarDetailActivity target) {
    target.tab_strip = null;
    target.progress_blood_sugar = null;
    target.tv_blood_sugar_detail_comment = null;
    target.tv_blood_sugar_create_time = null;
    target.ll_progress_blood_sugar = null;
    target.item_blood_sugar_create_time = null;
    target.tv_save_blood_sugar = null;
  }
}
