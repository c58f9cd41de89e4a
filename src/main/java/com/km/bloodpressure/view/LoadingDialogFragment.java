/*
 * Shows a modal loading dialog with a message. Each show overload stores the message first and
 * then opens the dialog. onViewCreated later copies that stored text into the injected tv_loading,
 * so the text must be set before showing. The dialog has no title and ignores outside touches and
 * the back key.
 */
package com.km.bloodpressure.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.InjectView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;

public class LoadingDialogFragment extends BaseDialogFragment {

    private String text;

    /**
     * Package-private so the injector in the same package can assign it directly.
     */
    @InjectView(R.id.tv_loading)
    TextView tv_loading;

    public LoadingDialogFragment() {
    }

    @Override
    public void bindLayout(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes it, so back does not close the dialog; other
                // keys keep their normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        tv_loading.setText(text);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets any earlier message, so a reused instance shows an empty label.
        text = "";
        super.show(manager, tag);
    }

    public void show(FragmentManager manager, String tag, String text) {
        this.text = text;
        super.show(manager, tag);
    }

    public void show(FragmentManager manager, String tag, int strId) {
        // The string resource is looked up through BaseApplication's context.
        text = BaseApplication.getAppContext().getString(strId);
        super.show(manager, tag);
    }
}
