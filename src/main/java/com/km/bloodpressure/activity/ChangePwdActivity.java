/*
 * Password change screen. sendPassword requires the logged-in flag, checks the three fields
 * against each other and against the password kept in preferences, then posts the change together
 * with the account id. callBack parses the reply and, on success, clears the login flag and opens
 * LoginActivity so the user signs in with the new password.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.http.RequestParams;

public class ChangePwdActivity extends BaseActivity implements NetWorkCallBack {

    @InjectView(R.id.et_oldpwd)
    EditText et_oldpwd;
    @InjectView(R.id.et_newpwd)
    EditText et_newpwd;
    @InjectView(R.id.et_newpwd_confirm)
    EditText et_newpwd_conf;

    /**
     * Tag passed to HttpUtil so that callBack can recognise the change-password reply.
     */
    private static final int MODIFY_SUCCESS = 2001;
    private Gson mGson;
    private HttpUtil httpUtil;

    @Override
    protected void afterBindView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_center_modify_pwd;
    }

    @OnClick(R.id.btn_finished)
    void sendPassword() {
        if (!SPUtils.getBoolean(Constant.IS_LOGIN, false)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String oldPwd = et_oldpwd.getText().toString().trim();
        String newPwd = et_newpwd.getText().toString().trim();
        String newPwdConfirm = et_newpwd_conf.getText().toString().trim();

        // The old password is checked locally against the stored one before any request is made.
        // If nothing is stored, the default "000" is compared instead.
        String localPwd = SPUtils.getString("password", "000");
        // Checks run in order, and the first failure shows its message and stops. For example, an
        // empty confirm field is reported before a wrong old password.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(newPwdConfirm)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!localPwd.equals(oldPwd)) {
            Toast.makeText(this, "旧密码不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (newPwd != null && newPwd.length() < 6 || newPwd.length() > 18) {
            Toast.makeText(this, "新密码长度需要6-18位", Toast.LENGTH_SHORT).show();
            return;
        } else if (!newPwd.equals(newPwdConfirm)) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
            return;
        } else if (oldPwd.equals(newPwd)) {
            Toast.makeText(this, "新密码跟旧密码一致", Toast.LENGTH_SHORT).show();
            return;
        } else {
            httpUtil = new HttpUtil(this, "/api/Account/ChangePassword/", this, MODIFY_SUCCESS);
            RequestParams params = new RequestParams();
            params.addBodyParameter("OldPassword", oldPwd);
            params.addBodyParameter("NewPassword", newPwd);
            params.addBodyParameter("ConfirmPassword", newPwdConfirm);
            params.addBodyParameter("Androids", "Android");
            // The account id is concatenated with an empty string so it is sent as text.
            params.addBodyParameter("AccountId", BaseApplication.getInstance().getAccountId() + "");
            try {
                httpUtil.post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SmsCode {
        public Object Data;
        public int PagesCount;
        public String RecordsCount;
        public int ResultCode;
        public Object ResultMessage;
    }

    @Override
    public void callBack(String data, int tag) {
        switch (tag) {
            case MODIFY_SUCCESS:
                mGson = new Gson();
                SmsCode smsCode = mGson.fromJson(data, SmsCode.class);
                // Any non-zero ResultCode shows a generic data-error toast, and the server's
                // message is not shown.
                if (smsCode.ResultCode != 0) {
                    Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "修改成功,请用新密码登陆", Toast.LENGTH_SHORT).show();
                    // Clearing the login flag before opening LoginActivity makes sendPassword
                    // refuse further changes until the user logs in again.
                    SPUtils.putBoolean(Constant.IS_LOGIN, false);
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                }
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

}
