/*
 * Binds and clears the result screen's oxygen label: inject finds the required view by id through
 * the finder and stores it in the target's field, and reset sets that field to null.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class BloodOxygenResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.BloodOxygenResultActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.tv_diagnosis_blood_oxygen, "field 'mTvBloodOxygen'");
    target.mTvBloodOxygen = (TextView) view;
  }

  public static void reset(com.km.bloodpressure.activity.BloodOxygenResultActivity target) {
    target.mTvBloodOxygen = null;
  }
}
