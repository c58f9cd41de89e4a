/*
 * Binds the six view fields of Health3FoodInputActivity to their views in the layout, then clears
 * them again on reset; inject must run before the activity touches any of these fields.
 */
package com.km.bloodpressure.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.pullrefresh.PtrClassicFrameLayout;

public class Health3FoodInputActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a view absent from the layout raises an error
   * instead of leaving a null field; the quoted last argument names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.Health3FoodInputActivity target, Object source) {
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.et_health_food_search, "field 'searchEditText'");
    target.tv_foot_hint = (TextView) finder.findRequiredView(source, R.id.tv_foot_hint, "field 'tv_foot_hint'");
    target.tv_no_food = (TextView) finder.findRequiredView(source, R.id.tv_no_food, "field 'tv_no_food'");
    target.tv_foodlist = (TextView) finder.findRequiredView(source, R.id.tv_foodlist, "field 'tv_foodlist'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    target.listView = (ListView) finder.findRequiredView(source, R.id.listView, "field 'listView'");
  }

  /**
   * Sets every field bound in inject back to null, so the target keeps no reference to the views.
   */
  public static void reset(com.km.bloodpressure.activity.Health3FoodInputActivity target) {
    target.searchEditText = null;
    target.tv_foot_hint = null;
    target.tv_no_food = null;
    target.tv_foodlist = null;
    target.ptrClassicFrameLayout = null;
    target.listView = null;
  }
}
