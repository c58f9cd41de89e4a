package com.km.bloodpressure.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.km.bloodpressure.Host.waitFor;
import static com.km.bloodpressure.Host.idle;

/** What the account tests do on the screens: open them, type, tap, wait for the server. */
final class Screens {

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The screen the activity started last, checked to be of the given class. */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Host.open(type, intent);
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        T activity = Host.open(type);
        idle();
        return activity;
    }

    /** Logs in on the login screen and waits for it to close. */
    static LoginActivity login(String name, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phonenumber, name);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        return login;
    }

    private Screens() {
    }
}
