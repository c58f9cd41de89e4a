/*
 * Wraps dialog_alarm with setters for its title and message views. The confirm button and the
 * close view share one listener, which tells them apart by comparing the clicked view with the
 * public fields. Nothing here dismisses the dialog, so the listener has to.
 */
package com.km.bloodpressure.alram;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.km.bloodpressure.R;

/**
 * The alarm's dialog: a title, the message, a confirm button and a close button, both reported to
 * the listener set with setOnButtonClickListener.
 */
public class AlarmDialog extends Dialog {

    public View confirmButton;
    public View closeButton;
    private TextView titleText;
    private TextView messageText;

    public AlarmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_alarm);
        // Back presses and outside touches do not close it.
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.tv_alarm_title);
        messageText = (TextView) findViewById(R.id.tv_alarm_message);
        confirmButton = findViewById(R.id.tv_alarm_confirm);
        closeButton = findViewById(R.id.iv_alarm_close);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }
}
