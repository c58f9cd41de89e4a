/*
 * Tinker creates this application delegate, which wires up Bugly crash reporting and Beta hot
 * patching. Android calls onBaseContextAttached before onCreate, so MultiDex and Tinker are
 * installed before Bugly.init runs. onCreate then sets Beta to download and apply patches
 * automatically without asking the user to restart. It also registers a listener that reports each
 * patch stage with a short Toast. After a successful download, that listener applies the patch
 * explicitly.
 */
package com.km.bloodpressure.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.Locale;

public class SampleApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "Tinker.SampleApplicationLike";

    public SampleApplicationLike(Application application, int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                 long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the delegate's base setup is done first; the final true is
        // Bugly's debug-mode flag.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);

        /**
         * 自动下载补丁
         */
        Beta.canAutoDownloadPatch = true;

        /**
         * 不提示用户重启app
         */
        Beta.canNotifyUserRestart = false;

        /**
         * 补丁下载完成后自动应用
         */
        Beta.canAutoPatch = true;
        // Assigned to a static field on Beta, so this listener replaces any listener set earlier
        // for the whole process.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {
                // Each callback that receives a message string shows it unchanged as a short Toast
                // on the application context.
                Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Percent is savedLength*100/totalLength in long arithmetic, then cast to int; a
                // zero total shows 0 instead of dividing by zero. For example, 512 of 2048 bytes
                // gives 25, shown after the downloading text as "25%" because %% prints a literal
                // percent sign.
                Toast.makeText(getApplication(), String.format(Locale.getDefault(), "%s %d%%", Beta.strNotificationDownloading, (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadSuccess(String s) {
                Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
                // Applies the downloaded patch at once, right after the success message is shown.
                Beta.applyDownloadedPatch();
            }

            @Override
            public void onDownloadFailure(String s) {
                Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplySuccess(String s) {
                Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplyFailure(String s) {
                Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPatchRollback() {

            }
        };

    }

    /**
     * install multiDex before install tinker
     *
     * @param base
     */

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // On older Android versions, classes outside the primary dex can't load until this runs,
        // so it has to come before Beta.installTinker.
        MultiDex.install(base);
        // Hands this delegate to Beta so Tinker's patch loading is set up before onCreate starts
        // Bugly.
        Beta.installTinker(this);

    }

    /**
     * 注册 Activity 生命周期回调
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Forwards to the real Application, because this delegate is not an Application itself and
        // can't take the registration directly.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


}
