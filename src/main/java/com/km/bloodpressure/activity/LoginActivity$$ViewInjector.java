/*
 * Binds LoginActivity's phone-number and password fields and attaches click handlers for login,
 * register and forgot-password. reset clears the two stored fields.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class LoginActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_login_phonenumber, "field 'et_phoneNumber'");
        target.et_phoneNumber = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_pwd'");
        target.et_pwd = (EditText) view;
        // The three clickable views are looked up only to attach listeners. They have no fields,
        // so reset leaves them and their listeners untouched.
        view = finder.findRequiredView(source, R.id.btn_login_login, "method 'login'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_register, "method 'register'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_forget_password, "method 'forgetPassword'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.forgetPassword();
            }
        });
    }

    /**
     * Only the two EditText references are cleared. The click listeners remain on their views.
     */
    public static void reset(LoginActivity target) {
        target.et_phoneNumber = null;
        target.et_pwd = null;
    }
}
