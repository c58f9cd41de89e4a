/*
 * Helpers that let the account tests drive screens the way a user would. Typing sets a TextView's
 * text directly. Clicking performs the click and then runs idle, so work the handler posted has
 * happened before the caller asserts. Toasts are read from Robolectric's record of the latest one.
 * login chains these steps on a fresh login screen and returns only once that screen is finishing.
 */
package com.km.bloodpressure.account;

import android.app.Activity;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import static com.km.bloodpressure.Host.waitFor;
import static com.km.bloodpressure.Host.idle;

/** What the account tests do on the screens: type, tap, wait for the server, log in. */
final class Screens {

    static void waitForToast(String text) throws Exception {
        // text is the receiver of equals, so a null latest toast simply reads as not shown yet.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Logs in on the login screen and waits for it to close. */
    static LoginActivity login(String name, String password) throws Exception {
        LoginActivity login = Host.open(LoginActivity.class);
        type(login, R.id.et_login_phonenumber, name);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        return login;
    }

    private Screens() {
    }
}
