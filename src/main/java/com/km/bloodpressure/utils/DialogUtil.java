/*
 * Builds a bottom-anchored share dialog: the share layout is inflated into a Dialog with its own
 * style, only the cancel area is wired to the caller's listener, and the window is sized to the
 * full screen width and the layout's own measured height, with a window animation style and 0.9
 * alpha. The dialog is returned unshown.
 */
package com.km.bloodpressure.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.km.bloodpressure.R;

/**
 * 创建分享弹出dialog
 *
 */
public class DialogUtil {

    public static Dialog creatDialog(Context mContext, View.OnClickListener mListener){

        Dialog mShareDialog = new Dialog(mContext, R.style.sharedialog);
        LinearLayout  dialogView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_share, null);
        // The listener is attached only to the cancel view, and dismissing the dialog is left to
        // that listener.
        dialogView.findViewById(R.id.ll_cancle_dialog).setOnClickListener(mListener);
        mShareDialog.setContentView(dialogView);
        Window window = mShareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // measure(0,0) passes UNSPECIFIED specs, so the height is the layout's natural content
        // height rather than a share of the screen.
        dialogView.measure(0,0);
        wl.height =dialogView.getMeasuredHeight();

        // 设置透明度为0.9
        wl.alpha = 0.9f;
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);

        return mShareDialog;
    }
}
