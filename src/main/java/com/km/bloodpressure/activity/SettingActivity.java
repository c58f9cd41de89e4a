/*
 * Settings screen whose clicks all go through one id switch: open password change, report no new
 * version, clear application data, or sign out. Sign-out shows a loading dialog, clears the stored
 * login flag and posts to the logout endpoint. HttpUtil reports back through the NetWorkCallBack
 * methods, and those methods dismiss the same dialog field. The dialog therefore has to exist
 * before the request is sent.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.utils.CleanUtil;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.NoDoubleClickUtil;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.LoadingDialogActivity;

public class SettingActivity extends BaseActivity implements NetWorkCallBack {
    private Handler handler = new Handler();
    private LoadingDialogActivity dialog;
    /**
     * Tag handed to HttpUtil with the logout request and matched in callBack to recognise its
     * reply.
     */
    private static final int SUCCESS = 1001;
    private static final int FAILURE = 2001;
    private HttpUtil httpUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterBindView() {

    }

    @OnClick({R.id.tv_setting_changepwd, R.id.tv_setting_version_update, R.id.tv_setting_clean_cache, R.id.bt_setting_sign_out})
    void settingActivityClickListener(View v) {

        switch (v.getId()) {
            case R.id.tv_setting_changepwd:
                Intent changePwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.tv_setting_version_update:
                Toast.makeText(SettingActivity.this,"没有新版本",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_setting_clean_cache:
                CleanUtil.cleanApplicationData(this,"");
                Toast.makeText(SettingActivity.this,"清除完成",Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_setting_sign_out:
                // The sign-out path runs only when isDoubleClick returns false, so a rejected tap
                // creates no second dialog or request.
                if (!NoDoubleClickUtil.isDoubleClick()){
                    dialog = new LoadingDialogActivity(this);
                    dialog.show("正在退出登录...");
                    // The flag is cleared before the request, so the app counts as logged out
                    // locally whatever the server reply; callError only dismisses the dialog and
                    // shows a toast.
                    SPUtils.putBoolean(Constant.IS_LOGIN, false);//修改登录状态
                    //使用HttpUtil请求网络数据
                    httpUtil = new HttpUtil(this, "/api/Account/Logout", this, SUCCESS);
                    try {
                        httpUtil.post();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    @Override
    public void callBack(String result, int tag) {
        // Only the SUCCESS tag is acted on: the dialog closes, a toast confirms, and finish closes
        // the settings screen.
        switch (tag) {
            case SUCCESS:
                dialog.dismiss();
                Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void callError(Throwable ex, int tag) {
        // Runs for any tag; dialog is non-null here because the only request this screen sends is
        // made after the dialog is created.
        dialog.dismiss();
        Toast.makeText(SettingActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
    }
}
