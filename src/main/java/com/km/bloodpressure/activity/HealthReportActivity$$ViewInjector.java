/*
 * Connects HealthReportActivity to its layout. inject finds fourteen text views by id and stores
 * them in the activity's fields, failing with the quoted field description when a view is missing.
 * It also wires clicks on the bmi_hint view to onViewClicked, and reset sets the same fourteen
 * fields back to null.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class HealthReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthReportActivity target, Object source) {
    View view;
    // Each lookup is checked before the cast, so a missing id fails here with the field name
    // instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tv_tittle, "field 'tvTitleBarTitle'");
    target.tvTitleBarTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bmi, "field 'tvBmi'");
    target.tvBmi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bodily_form, "field 'tvBodilyForm'");
    target.tvBodilyForm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_diet_assess, "field 'tvDietAssess'");
    target.tvDietAssess = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_diet_suggest, "field 'tvDietSuggest'");
    target.tvDietSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_drinking_assess, "field 'tvDrinkingAssess'");
    target.tvDrinkingAssess = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_drinking_suggest, "field 'tvDrinkingSuggest'");
    target.tvDrinkingSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_assess, "field 'tvExerciseAssess'");
    target.tvExerciseAssess = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_suggest, "field 'tvExerciseSuggest'");
    target.tvExerciseSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_assess, "field 'tvSleepAssess'");
    target.tvSleepAssess = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_suggest, "field 'tvSleepSuggest'");
    target.tvSleepSuggest = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mood, "field 'tvMood'");
    target.tvMood = (TextView) view;
    // bmi_hint has no field of its own and only gets a click listener. The clicked view is passed
    // on so onViewClicked can switch on its id.
    view = finder.findRequiredView(source, R.id.bmi_hint, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on bmi_hint.
   */
  public static void reset(HealthReportActivity target) {
    target.tvTitleBarTitle = null;
    target.tvScore = null;
    target.tvBmi = null;
    target.tvDate = null;
    target.tvBodilyForm = null;
    target.tvDietAssess = null;
    target.tvDietSuggest = null;
    target.tvDrinkingAssess = null;
    target.tvDrinkingSuggest = null;
    target.tvExerciseAssess = null;
    target.tvExerciseSuggest = null;
    target.tvSleepAssess = null;
    target.tvSleepSuggest = null;
    target.tvMood = null;
  }
}
