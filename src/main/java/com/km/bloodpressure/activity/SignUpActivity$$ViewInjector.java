/*
 * Binds the sign-up screen's widgets into SignUpActivity. inject looks up each id in source, casts
 * the view to the field's widget type and stores it, then attaches click listeners that call
 * register and verify. reset sets the same six fields back to null, so the activity no longer
 * holds those views.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class SignUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignUpActivity target, Object source) {
    View view;
    // The quoted text names the field, and for the buttons also the method, in the error raised
    // when an id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_register_verifycode, "field 'et_verifycode'");
    target.et_verifycode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_register_repassword, "field 'et_repassword'");
    target.et_repassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_register, "field 'btn_register' and method 'register'");
    target.btn_register = (Button) view;
    // The listener ignores the clicked view and just calls into the activity, so register and
    // verify run on the thread that delivers clicks.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register_verify, "field 'btn_verify' and method 'verify'");
    target.btn_verify = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.verify();
        }
      });
  }

  public static void reset(SignUpActivity target) {
    target.et_phone = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.et_repassword = null;
    target.btn_register = null;
    target.btn_verify = null;
  }
}
