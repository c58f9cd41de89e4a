/*
 * Binds RemindDetailActivity's layout views into its fields and routes five of its clickable ids
 * to its cliick method. inject looks each view up by id in source through the finder, casts it to
 * the field's type and, where a click is wanted, attaches a listener that forwards the clicked
 * View to target.cliick. reset nulls the fields that inject filled, so it only makes sense after
 * inject has run.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

/**
 * Holds no state: both methods are static and act only on the target passed in.
 */
public class RemindDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RemindDetailActivity target, Object source) {
    View view;
    // Each required lookup fails with the quoted description if the id is missing from source,
    // rather than leaving the field null; the same View is then both stored in the field and given
    // its click listener.
    view = finder.findRequiredView(source, R.id.iv_start_time, "field 'iv_start_time' and method 'cliick'");
    target.iv_start_time = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // Every listener forwards the clicked View itself, so cliick has to tell the sources
          // apart by the view's id.
          target.cliick(v);
        }
      });
    target.tv_name_remind_name = (TextView) finder.findRequiredView(source, R.id.tv_name_remind_name, "field 'tv_name_remind_name'");
    view = finder.findRequiredView(source, R.id.tv_add_drug_time, "field 'tv_add_drug_time' and method 'cliick'");
    target.tv_add_drug_time = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.cliick(v);
        }
      });
    target.ll_remind_detail_remind_time = (LinearLayout) finder.findRequiredView(source, R.id.ll_remind_detail_remind_time, "field 'll_remind_detail_remind_time'");
    target.et_remind_detail_comment = (TextView) finder.findRequiredView(source, R.id.et_remind_detail_comment, "field 'et_remind_detail_comment'");
    target.tv_remind_detail_start_time = (TextView) finder.findRequiredView(source, R.id.tv_remind_detail_start_time, "field 'tv_remind_detail_start_time'");
    target.tv_drug_time_week_1 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_1, "field 'tv_drug_time_week_1'");
    target.tv_drug_time_week_2 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_2, "field 'tv_drug_time_week_2'");
    target.tv_drug_time_week_3 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_3, "field 'tv_drug_time_week_3'");
    target.tv_drug_time_week_4 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_4, "field 'tv_drug_time_week_4'");
    target.tv_drug_time_week_5 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_5, "field 'tv_drug_time_week_5'");
    target.tv_drug_time_week_6 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_6, "field 'tv_drug_time_week_6'");
    target.tv_drug_time_week_7 = (CheckedTextView) finder.findRequiredView(source, R.id.tv_drug_time_week_7, "field 'tv_drug_time_week_7'");
    view = finder.findRequiredView(source, R.id.ct_remind_detail_button, "field 'ct_remind_detail_button' and method 'cliick'");
    target.ct_remind_detail_button = (CheckedTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.cliick(v);
        }
      });
    // Click only: no field on the activity holds the save button or, further down, the name row,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_remind_detail_save, "method 'cliick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.cliick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_remind_detail_name, "method 'cliick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.cliick(v);
        }
      });
  }
  /**
   * Nulls the fourteen fields inject wrote, so the activity no longer refers to those views; the
   * click listeners set on the views are left in place.
   */
  public static void reset(RemindDetailActivity target) {
    target.iv_start_time = null;
    target.tv_name_remind_name = null;
    target.tv_add_drug_time = null;
    target.ll_remind_detail_remind_time = null;
    target.et_remind_detail_comment = null;
    target.tv_remind_detail_start_time = null;
    target.tv_drug_time_week_1 = null;
    target.tv_drug_time_week_2 = null;
    target.tv_drug_time_week_3 = null;
    target.tv_drug_time_week_4 = null;
    target.tv_drug_time_week_5 = null;
    target.tv_drug_time_week_6 = null;
    target.tv_drug_time_week_7 = null;
    target.ct_remind_detail_button = null;
  }
}
