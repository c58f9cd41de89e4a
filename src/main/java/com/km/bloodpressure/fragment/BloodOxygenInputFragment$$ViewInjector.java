/*
 * Wires the input button: inject looks up the required view with id bt_input in source and
 * forwards each click to the target's input method. reset has no bound fields, so it does nothing.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class BloodOxygenInputFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.fragment.BloodOxygenInputFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_input, "method 'input'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.input(v);
        }
      });
  }

  public static void reset(com.km.bloodpressure.fragment.BloodOxygenInputFragment target) {
  }
}
