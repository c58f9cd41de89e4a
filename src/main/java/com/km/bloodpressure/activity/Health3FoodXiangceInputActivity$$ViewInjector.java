/*
 * Connects Health3FoodXiangceInputActivity to its layout. inject finds the pull-refresh frame and
 * the list view by id and stores them in the activity's fields, failing with the quoted
 * description when either view is missing. It also makes a tap on the search area call toSearch,
 * and reset clears the two fields.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.pullrefresh.PtrClassicFrameLayout;

public class Health3FoodXiangceInputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Health3FoodXiangceInputActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    // The search area gets only a click listener and no field, so reset leaves it untouched.
    view = finder.findRequiredView(source, R.id.rl_search_health3s, "method 'toSearch'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.toSearch();
        }
      });
  }

  public static void reset(Health3FoodXiangceInputActivity target) {
    target.ptrClassicFrameLayout = null;
    target.listView = null;
  }
}
