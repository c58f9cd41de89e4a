/*
 * Dialog with no title that the user cannot cancel, using R.layout.dialog_loading; show(message)
 * puts the text into R.id.tv_loading before showing.
 */
package com.km.bloodpressure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.km.bloodpressure.R;

/**
 * A small modal "please wait" dialog: a spinner with a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_loading)).setText(message);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}
