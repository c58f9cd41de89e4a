package com.km.bloodpressure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.km.bloodpressure.R;

/**
 * A small modal "loading" dialog with a message, shown while a request runs.
 */
public class LoadingDialogActivity extends Dialog {

    public LoadingDialogActivity(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public void show(String text) {
        ((TextView) findViewById(R.id.tv_loading)).setText(text);
        show();
    }
}
