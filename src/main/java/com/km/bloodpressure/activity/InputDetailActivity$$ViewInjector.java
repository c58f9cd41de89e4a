/*
 * Binds the sex and lifestyle radio groups and the age, weight and height text views of
 * InputDetailActivity, and sends taps on those three text views and on the commit button to
 * commitDetail. Every click passes the tapped view, so commitDetail tells the four apart by view
 * id. reset clears the five bound fields.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

/**
 * Injector for com.km.bloodpressure.activity.InputDetailActivity
 */
public class InputDetailActivity$$ViewInjector {
  /**
   * Every lookup is required, so each id must exist in source, and each view is cast to its
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.InputDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_sex_input_detail_dialog, "field 'rg_sex_input_detail_dialog'");
    target.rg_sex_input_detail_dialog = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rg_life_style_input_detail, "field 'rg_life_style_input_detail'");
    target.rg_life_style_input_detail = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.et_age_input_detail_dialog, "field 'et_age_input_detail_dialog' and method 'commitDetail'");
    target.et_age_input_detail_dialog = (TextView) view;
    // The age, weight and height fields are tapped to open pickers rather than typed into. Each
    // listener forwards the view it received, unchanged.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commitDetail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_weight_input_detail_dialog, "field 'et_weight_input_detail_dialog' and method 'commitDetail'");
    target.et_weight_input_detail_dialog = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commitDetail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_height_input_detail_dialog, "field 'et_height_input_detail_dialog' and method 'commitDetail'");
    target.et_height_input_detail_dialog = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commitDetail(p0);
        }
      });
    // The commit button has no field, only a listener, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.bt_commit_input_detail_dialog, "method 'commitDetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commitDetail(p0);
        }
      });
  }

  public static void reset(com.km.bloodpressure.activity.InputDetailActivity target) {
    target.rg_sex_input_detail_dialog = null;
    target.rg_life_style_input_detail = null;
    target.et_age_input_detail_dialog = null;
    target.et_weight_input_detail_dialog = null;
    target.et_height_input_detail_dialog = null;
  }
}
