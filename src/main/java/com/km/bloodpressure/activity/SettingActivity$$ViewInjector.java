/*
 * Binds the four clickable views of the settings screen to
 * SettingActivity.settingActivityClickListener through ButterKnife's Finder, with one anonymous
 * listener per view id. Each listener passes the clicked view on, so the handler picks the action
 * from its id.
 */
package com.km.bloodpressure.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source; the description string names the
    // bound method for that error.
    view = finder.findRequiredView(source, R.id.tv_setting_changepwd, "method 'settingActivityClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settingActivityClickListener(p0);
        }
      });
    // Same binding as above, repeated for the version-update item; only the view id differs.
    view = finder.findRequiredView(source, R.id.tv_setting_version_update, "method 'settingActivityClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settingActivityClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting_clean_cache, "method 'settingActivityClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settingActivityClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_setting_sign_out, "method 'settingActivityClickListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settingActivityClickListener(p0);
        }
      });
  }

  /**
   * Nothing to undo, since only listeners are set and no view fields are stored on the target.
   */
  public static void reset(SettingActivity target) {
  }
}
