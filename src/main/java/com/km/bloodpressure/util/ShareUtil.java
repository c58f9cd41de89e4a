/*
 * Builds ShareSDK share parameters for either a web link or the application's latest test result,
 * then lets the user pick a platform from a list dialog. The picked row maps by index to a
 * ShareSDK platform name, and that platform receives the parameters. The outcome is reported only
 * as a toast on the calling activity. Nothing is returned to the caller, so success, failure and
 * cancel are visible only to the user.
 */
package com.km.bloodpressure.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * A share sheet of the four platforms; the chosen one is handed the content through ShareSDK.
 */
public class ShareUtil {

    /**
     * LABELS and PLATFORMS are parallel: the tapped row's index picks the platform at the same
     * index, so both arrays must keep the same order and length.
     */
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};

    /** Shares a web page by its address. */
    public static void share(Activity activity, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Web-page type. The url serves as both the shared link and its text, with the app name as
        // the title.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(activity.getString(R.string.app_name));
        params.setText(url);
        params.setUrl(url);
        choose(activity, params);
    }

    /** Shares the latest test result text kept by the application. */
    public static void share(Activity activity) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Text-only type. The text is the test result stored in BaseApplication at the moment of
        // sharing.
        params.setShareType(Platform.SHARE_TEXT);
        params.setTitle(activity.getString(R.string.app_name));
        params.setText(BaseApplication.getInstance().getTestResult());
        choose(activity, params);
    }

    /**
     * Both parameters are final because the click and platform callbacks below capture them.
     */
    private static void choose(final Activity activity, final Platform.ShareParams params) {
        new AlertDialog.Builder(activity)
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, 0 to 3.
                        Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                        // Attached before share so this share's outcome reaches the toasts below.
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable throwable) {
                                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int action) {
                                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Hands the parameters to the chosen platform; the result arrives later
                        // through the listener above.
                        platform.share(params);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
