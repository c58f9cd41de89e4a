/*
 * Binds six add buttons of a DataRecordFragment to click listeners that forward the tapped view to
 * target.click. Each button is looked up in source through the finder. The same two steps repeat
 * for each button id.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class DataRecordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DataRecordFragment target, Object source) {
    // This one local is reused for each lookup. Each listener captures only target, so reassigning
    // the local leaves earlier bindings intact.
    View view;
    // The description string names the bound method, for the error ButterKnife reports when a
    // required view is not found.
    view = finder.findRequiredView(source, R.id.add_blood_pressure, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_heart_rate, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_psy, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_vision, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_oxygen, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
    view = finder.findRequiredView(source, R.id.add_vc, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.click(v);
        }
      });
  }

  /**
   * There is nothing to undo here, because inject stores no references on the target.
   */
  public static void reset(DataRecordFragment target) {
  }
}
