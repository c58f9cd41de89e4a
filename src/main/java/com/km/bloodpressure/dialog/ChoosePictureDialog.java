/*
 * Shows a full-width dialog anchored to the bottom of the screen, with gallery, camera, confirm
 * and cancel buttons that call back listeners supplied at construction. The constructor sets the
 * layout before it injects views, then optionally relabels the buttons and sizes the window.
 * Clicks reach onClick through the injected handlers. A button whose listener is null does nothing
 * and leaves the dialog open. Cancel, and any other button with a listener, dismiss the dialog
 * once the callback has run.
 */
package com.km.bloodpressure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;

public class ChoosePictureDialog extends Dialog {


    /**
     * These are held for the dialog's lifetime, and null is allowed: it makes the matching button
     * inert.
     */
    private View.OnClickListener firstListener, secondListener, enterListener;


    @InjectView(R.id.gallery)
    Button btnFirst;
    @InjectView(R.id.camera)
    Button btnSecond;
    @InjectView(R.id.enter)
    Button btnEnter;


    /**
     * Null names keep the labels from the layout. The second listener is bound to the camera
     * button. Cancel has no listener and only dismisses.
     */
    public ChoosePictureDialog(Context context,
                               View.OnClickListener firstClickListener,
                               View.OnClickListener secondClickListener,
                               View.OnClickListener enterListener){
        this(context,null,null, null, firstClickListener,secondClickListener,enterListener);
    }

    public ChoosePictureDialog(Context context,String firstName,String secondName,String enterName,
                           View.OnClickListener firstClickListener,
                           View.OnClickListener secondClickListener,
                           View.OnClickListener enterListener) {
        super(context,R.style.DialogUtilDialogStyle);
        this.firstListener = firstClickListener;
        this.secondListener = secondClickListener;
        this.enterListener = enterListener;

        // The layout must be set before ButterKnife.inject runs, or the required view lookups
        // fail.
        setContentView(R.layout.layout_dialog_picture);
        ButterKnife.inject(this);

        if(!TextUtils.isEmpty(firstName)){
            btnFirst.setText(firstName);
        }
        if (!TextUtils.isEmpty(secondName)){
            btnSecond.setText(secondName);
        }
        if (!TextUtils.isEmpty(enterName)){
            btnEnter.setText(enterName);
        }

        // The attributes object is edited in place and then handed to onWindowAttributesChanged to
        // apply it. MATCH_PARENT width with BOTTOM gravity spreads the dialog across the foot of
        // the screen.
        final WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        WMLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WMLP.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(WMLP);

        // Tapping outside the dialog closes it without calling any listener.
        setCanceledOnTouchOutside(true);
    }


    @OnClick({R.id.gallery,R.id.camera,R.id.enter,R.id.cancel})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cancel:
                dismissIfShowing();
                break;
            case R.id.gallery:
                // The listener runs before dismissal, so it still sees the dialog showing.
                if(firstListener != null){
                    firstListener.onClick(v);
                    dismissIfShowing();
                }
                break;
            case R.id.camera:
                if(secondListener != null){
                    secondListener.onClick(v);
                    dismissIfShowing();
                }
                break;
            case R.id.enter:
                if (enterListener != null){
                    enterListener.onClick(v);
                    dismissIfShowing();
                }
                break;
        }

    }

    /**
     * Skips dismiss when the dialog is not showing, for example when a listener has already closed
     * it.
     */
    private void dismissIfShowing(){
        if(isShowing()){
            dismiss();
        }
    }

}
