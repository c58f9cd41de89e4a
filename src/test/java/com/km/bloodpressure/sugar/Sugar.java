/*
 * Shared steps for the blood sugar tests, covering sign-in against a BackendStub, reading what the
 * stub has stored, and driving Robolectric activities and dialogs. Every click is followed by an
 * idle of the main looper, so its effects are visible to the next assertion.
 */
package com.km.bloodpressure.sugar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.server.BackendStub;
import com.km.bloodpressure.utils.SPUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static com.km.bloodpressure.Host.idle;

/** Shared steps of the blood sugar tests. */
class Sugar {

    /** Signs an account in as the login screen leaves it: its id and the server's Token. */
    static Accounts.Account login(BackendStub stub) {
        // Mirrors a finished login: the stub issues a token that is stored under "Token", and the
        // account id is set on the application.
        Accounts.Account account = stub.accounts.add("sugar", "13800000007", "123456", 0);
        SPUtils.putString("Token", stub.accounts.issueToken(account));
        BaseApplication.getInstance().setAccountId(account.id);
        return account;
    }

    /** The rows of one kind that the server holds for the account. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> served(BackendStub stub, String kind, Accounts.Account account) {
        // Reads under the stub's lock, since tests poll this while uploads are still arriving.
        synchronized (stub) {
            Map<Integer, List<Map<String, Object>>> rows = (Map<Integer, List<Map<String, Object>>>) stub.state.get(kind);
            // State maps each kind to rows per account id; a missing kind or account yields an
            // empty list, so size checks start from 0.
            return rows == null || !rows.containsKey(account.id) ? Collections.emptyList() : rows.get(account.id);
        }
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the most recent intent the given activity started and removes it from its shadow's
        // queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Host.open(type, intent);
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static void click(View view) {
        // Idling after the click runs whatever the click posted to the main looper, such as
        // dialogs and activity starts.
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        // The latest dialog shown, which is null if none has appeared.
        return ShadowDialog.getLatestDialog();
    }

}
