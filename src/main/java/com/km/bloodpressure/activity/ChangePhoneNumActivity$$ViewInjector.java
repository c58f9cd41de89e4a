/*
 * Binds the views of ChangePhoneNumActivity. inject looks up each required view in source by id,
 * stores the three EditTexts and the verify button in the activity's fields, and wires the verify,
 * title-bar back and change buttons to the activity's verify, back and bind methods. reset clears
 * the stored view fields.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class ChangePhoneNumActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description that names the field or method the view is
   * for. The view is cast straight away, so the layout view with that id must be of the field's
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.ChangePhoneNumActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_change_phonenumber, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_change_verifycode, "field 'et_verifycode'");
    target.et_verifycode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_change_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_change_verify, "field 'btn_verify' and method 'verify'");
    target.btn_verify = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.verify();
        }
      });
    // The back and change buttons are looked up only to attach listeners and are not kept in any
    // field.
    view = finder.findRequiredView(source, R.id.iv_titleBar_left, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change_change, "method 'bind'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.bind();
        }
      });
  }

  /**
   * Only the field references are nulled. The click listeners set in inject stay on the views.
   */
  public static void reset(com.km.bloodpressure.activity.ChangePhoneNumActivity target) {
    target.et_phone = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.btn_verify = null;
  }
}
