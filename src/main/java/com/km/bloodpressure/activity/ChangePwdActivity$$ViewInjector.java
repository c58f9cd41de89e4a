/*
 * Binds ChangePwdActivity's old, new and confirm password fields to their layout views by id and
 * makes the finish button call sendPassword. reset nulls the three field references but leaves the
 * click listener in place.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class ChangePwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.ChangePwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'et_oldpwd'");
    target.et_oldpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_newpwd, "field 'et_newpwd'");
    target.et_newpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_newpwd_confirm, "field 'et_newpwd_conf'");
    target.et_newpwd_conf = (EditText) view;
    // The finish button is looked up only for its listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.btn_finished, "method 'sendPassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.sendPassword();
        }
      });
  }

  public static void reset(com.km.bloodpressure.activity.ChangePwdActivity target) {
    target.et_oldpwd = null;
    target.et_newpwd = null;
    target.et_newpwd_conf = null;
  }
}
