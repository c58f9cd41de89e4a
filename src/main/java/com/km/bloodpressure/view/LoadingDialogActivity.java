/*
 * Subclass that adds nothing, so it behaves exactly like LoadingDialog.
 */
package com.km.bloodpressure.view;

import android.content.Context;

/**
 * The {@link LoadingDialog}, under the name the account and settings screens use.
 */
public class LoadingDialogActivity extends LoadingDialog {

    public LoadingDialogActivity(Context context) {
        super(context);
    }
}
