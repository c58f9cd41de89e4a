/*
 * Builds and shows the app's dialogs and returns each one, so the caller can close it later
 * through dismiss. Loading dialogs are LoadingDialog instances whose message is set before
 * showing; message and confirm dialogs are AlertDialogs that are created and shown at once.
 * Several public names only forward to one implementation, so a change in behaviour belongs in the
 * method they forward to.
 */
package com.km.bloodpressure.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.km.bloodpressure.view.LoadingDialog;

/**
 * Loading, message and confirm dialogs.
 */
public class DialogUtils {

    /** A loading dialog, not yet shown. */
    public static Dialog createLoadingDialog(Context context) {
        // Default message for callers that give none.
        return createLoadingDialog(context, "加载中...");
    }

    private static Dialog createLoadingDialog(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The message is in place before the dialog is returned, so it is already set when show
        // runs.
        dialog.setMessage(message);
        return dialog;
    }

    /** A loading dialog, shown. */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = createLoadingDialog(context);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Context context, String message) {
        Dialog dialog = createLoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Null-safe and skipped when the dialog is not showing, so a dialog the user already
        // closed, or one dismissed twice, causes no error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    /** A message with one confirm button; the listener (may be null) runs when it closes. */
    public static Dialog showMessageDialog(Context context, String message, DialogInterface.OnDismissListener listener) {
        // A null button listener still closes the dialog on tap. The dismiss listener therefore
        // runs for the button, the back key and a touch outside alike.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        // Set before show so that no dismissal is missed; a null listener is allowed.
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Alias of showMessageDialog, as is showDialog below.
     */
    public static Dialog showMessage(Context context, String message, DialogInterface.OnDismissListener listener) {
        return showMessageDialog(context, message, listener);
    }

    public static Dialog showDialog(Context context, String message, DialogInterface.OnDismissListener listener) {
        return showMessageDialog(context, message, listener);
    }

    /** Title, message and two buttons; an empty title is left out. */
    public static Dialog showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                           DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative);
        // isEmpty covers both null and "", so either one gives a dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
