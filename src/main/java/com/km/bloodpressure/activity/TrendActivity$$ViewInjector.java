/*
 * Stores the view with id rv in TrendActivity.mRv during inject, and sets it back to null in
 * reset.
 */
package com.km.bloodpressure.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class TrendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) view;
  }

  public static void reset(TrendActivity target) {
    target.mRv = null;
  }
}
