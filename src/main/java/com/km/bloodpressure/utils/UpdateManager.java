/*
 * Checks a server for a newer app version and, when one is required, takes the user through
 * download and install. checkUpdate sends a GET whose result returns through callBack or
 * callError; an error, or a response saying no update is needed, ends by posting DoLoginEvent.
 * Otherwise a notice dialog offers to update or quit, the download dialog saves the APK under
 * DIRPATH with progress relayed through mHandler, and installApk then launches the package
 * installer and posts DestroyEvent.
 */
package com.km.bloodpressure.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.event.DestroyEvent;
import com.km.bloodpressure.event.DoLoginEvent;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateManager implements NetWorkCallBack {
    /* 下载保存路径 */
    public static final String DIRPATH = Environment.getExternalStorageDirectory() + "/BAT";
    /* 该保存APK的文件名 */
    public static final String FILENAME = "/bat.apk";
    /* 进度条与通知ui刷新的handler和msg常量 */
    private ProgressBar mProgress;
    /**
     * Views from the download dialog layout, set only once showDownloadDialog runs; mHandler's
     * DOWNLOAD case writes to them.
     */
    private TextView tv_progress;
    private TextView tv_max;
    private Context mContext;
    /**
     * Download size and progress in whole kilobytes (bytes / 1024, truncated), written by
     * onLoading and read by mHandler.
     */
    private int max;

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private int progress = 1;

    /**
     * While true, both response paths override the server's IsUpdate to false, so no update dialog
     * is shown and login follows.
     */
    private boolean isTest = true;
    private Gson mGson = new Gson();

    private static final int SUCCESS = 1001;
    private static final int FAILURE = 1004;
    private HttpUtil httpUtil;
    /**
     * 下载对话框
     */
    private Dialog mDownloadDialog;
    private String mUpAddress;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Holds the running download so it can be cancelled; null until downloadApk runs.
     */
    private HttpHandler httpHandler;

    /**
     * 检查软件更新
     */
    public void checkUpdate() {
        // The server decides from versionId, which is the fixed VERSIONCODE, not the installed
        // versionCode; SUCCESS is the tag handed back to callBack.
        String url = "api/GetAppVersion?accountType=1&equipment=Android&versionId=" + VERSIONCODE;
        httpUtil = new HttpUtil(mContext, url, this, SUCCESS);
        try {
            httpUtil.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取当前本地apk的版本
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo("com.kmhealthcloud.bat", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(final String upAddress) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("健康BAT");
        builder.setMessage("当前版本需要更新");
        // 更新
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog(upAddress);
            }
        });
        // 不更新则退出应用
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseApplication.getInstance().exit();
            }
        });
        // Touching outside won't dismiss it; the buttons lead either to the download or to exiting
        // the app.
        Dialog noticeDialog = builder.create();
        // 设置点击空白处不能关闭
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog(String upAddress) {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        tv_progress = (TextView) v.findViewById(R.id.tv_download_progress);
        tv_max = (TextView) v.findViewById(R.id.tv_max_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // httpHandler is already set here because downloadApk runs right after show().
                httpHandler.cancel();
                BaseApplication.getInstance().exit();
            }
        });
        mDownloadDialog = builder.create();
        // 设置点击空白处不能关闭
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadApk(upAddress);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * UpdateManager; download callbacks post here rather than touching the dialog views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新进度条
                case DOWNLOAD:
                    // Percentage from kilobyte counts: total 2,048,000 bytes gives max 2000,
                    // current 512,000 gives progress 500, so p = 500 / 2000 * 100 = 25; the float
                    // cast keeps the division from truncating to 0.
                    int p = (int) ((float) progress / max * 100);
                    mProgress.setProgress(p);
                    tv_progress.setText(progress + "");
                    tv_max.setText("/" + max);
                    break;
                // 下载完毕,安装新的应用程序
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    // 安装文件
                    installApk();
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    UpdataBean updataBean = mGson.fromJson(result, UpdataBean.class);
                    boolean isUpdate = updataBean.Data.IsUpdate;
                    mUpAddress = updataBean.Data.UpAddress;
                    Log.d("版本更新", "服务器返回的判断是：" + isUpdate);
                    if (isTest) {
                        isUpdate = false;
                    }
                    if (isUpdate) {
                        showNoticeDialog(mUpAddress);
                    } else {
                        EventBus.getDefault().post(new DoLoginEvent());
                    }
                    break;
                case FAILURE:
                    EventBus.getDefault().post(new DoLoginEvent());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载apk
     *
     */
    private void downloadApk(String upAddress) {
        File file = new File(DIRPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // This path must match DIRPATH + FILENAME, which installApk checks.
        httpHandler = httpUtils.download(upAddress, DIRPATH + "/bat.apk",
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 不按请求返回信息中的文件名重命名，安装时按固定文件名找下载的文件。
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Toast.makeText(mContext.getApplicationContext(), responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.d("download", "下载失败" + error);
                        Log.d("download", "下载失败" + msg);
                        File downedFile = new File(DIRPATH + "/bat.apk");
                        // A failure with exactly this message is treated as a finished download;
                        // any other failure deletes the partial file so the next attempt starts
                        // from zero.
                        if ("maybe the file has downloaded completely".equals(msg)){
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        }else {
                            Toast.makeText(mContext, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                            if (downedFile.exists()) {
                                downedFile.delete();
                            }
                        }

                    }

                    /**
                     * @param total 文件的总大小
                     * @param current 当前已经下载的大小
                     * @param isUploading 是否为上传
                     */
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Only the latest pair is shown if several reports arrive before mHandler
                        // runs.
                        max = (int)(total/ 1024);
                        progress = (int)(current/ 1024);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                    }
                });
    }

    /**
     * 安装APK文件
     *
     */
    private void installApk() {
        File apkfile = new File(DIRPATH + FILENAME);
        // A missing file returns without installing and without posting DestroyEvent.
        if (!apkfile.exists()) {
            return;
        } else {
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because mContext need not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
        // Posted as soon as the installer is launched, not after installation completes.
        EventBus.getDefault().post(new DestroyEvent());
    }

    /**
     * A null httpHandler is skipped, so this also works before any download has started.
     */
    public void cancelUpdate() {
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        EventBus.getDefault().post(new DoLoginEvent());
    }

    @Override
    public void callBack(String data, int tag) {
        switch (tag) {
            case SUCCESS:
                UpdataBean updataBean = mGson.fromJson(data, UpdataBean.class);
                boolean isUpdate = updataBean.Data.IsUpdate;
                mUpAddress = updataBean.Data.UpAddress;
                Log.d("版本更新", "服务器返回的判断是：" + isUpdate);
                if (isTest) {
                    isUpdate = false;
                }
                if (isUpdate) {
                    showNoticeDialog(mUpAddress);
                } else {
                    EventBus.getDefault().post(new DoLoginEvent());
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        EventBus.getDefault().post(new DoLoginEvent());
    }

    /**
     * Field names match the response's JSON keys because Gson maps fields by name; only
     * Data.IsUpdate and Data.UpAddress are read.
     */
    private class UpdataBean {
        public int PagesCount;
        public int RecordsCount;
        public int ResultCode;
        public Object ResultMessage;
        public DataBean Data;

        public class DataBean {
            public Object Equipment;
            public String VersionId;
            public int ID;
            public int AccountType;
            public boolean IsUpdate;
            public String UpAddress;
        }
    }


    public static final String VERSIONCODE = "V930";
}
