/*
 * Binds six ForgetPwdActivity view fields to views found by id in source, and wires the two
 * buttons' clicks to the activity's register and verify methods. reset clears the same fields.
 * findRequiredView fails the whole inject when an id is absent from source.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class ForgetPwdActivity$$ViewInjector {
  /**
   * Each found view is cast straight to the field's type, so a layout view of another class fails
   * here rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.ForgetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_forget_phonenum, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_forget_verifycode, "field 'et_verifycode'");
    target.et_verifycode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_forget_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_forget_repassword, "field 'et_repassword'");
    target.et_repassword = (EditText) view;
    // The description names both the field and the click method, so a failed lookup reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_forget_finished, "field 'btn_finished' and method 'register'");
    target.btn_finished = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forget_virifycode, "field 'btn_verify' and method 'verify'");
    target.btn_verify = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.verify();
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners stay attached to the views.
   */
  public static void reset(com.km.bloodpressure.activity.ForgetPwdActivity target) {
    target.et_phone = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.et_repassword = null;
    target.btn_finished = null;
    target.btn_verify = null;
  }
}
