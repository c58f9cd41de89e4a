/*
 * Resets a password by phone: verify asks the server to send an SMS code, and register checks the
 * form and posts the new password. Both requests report back through mHandler, because OkHttp
 * callbacks run off the main thread. The body of a successful code request is kept in mLoaclCode
 * and later reparsed in register, whose RecordsCount field is compared with the typed code. A send
 * time saved through SPUtils under CLICK_TIME_FOR drives a 120-second lockout of the code button,
 * and afterBindView restores that lockout when the screen reopens mid-countdown.
 */
package com.km.bloodpressure.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.km.bloodpressure.R;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    //验证码间隔的常量
    private static final long SENDTIME = 120 * 1000;

    /**
     * SPUtils key holding the time of the last successful code request in epoch milliseconds; 0
     * means none recorded.
     */
    private static final String CLICK_TIME_FOR = "click_time";

    //成功返回
    private static final int CODE_SUCCESS = 1001;
    //修改成功
    private static final int MODIFY_SUCCESS = 2001;
    //网络异常
    private static final int NETFAILURE = 1004;

    /**
     * Reloaded from SPUtils before each check rather than relied on from memory.
     */
    private Long click_time;

    @InjectView(R.id.et_forget_phonenum)
    EditText et_phone;

    @InjectView(R.id.et_forget_verifycode)
    EditText et_verifycode;

    @InjectView(R.id.et_forget_password)
    EditText et_password;

    @InjectView(R.id.et_forget_repassword)
    EditText et_repassword;

    @InjectView(R.id.btn_forget_finished)
    Button btn_finished;

    @InjectView(R.id.btn_forget_virifycode)
    Button btn_verify;

    //验证码请求的服务器返回
    private String mLoaclCode;
    //验证码String
    private String mSmsCode;
    //修改密码返回码
    private int mBackCode;
    /**
     * Replaced by each startTimer call.
     */
    private CountDownTimer countDownTimer;

    /**
     * Built in afterBindView, which therefore must run before verify or register can send
     * anything.
     */
    private OkHttpClient mClient;

    /**
     * The only place network results reach the UI. CODE_SUCCESS carries a ServerResult in obj,
     * MODIFY_SUCCESS carries nothing and reads mBackCode, and NETFAILURE covers both transport
     * errors and unreadable bodies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_SUCCESS:
                    //获取验证码返回
                    ServerResult result = (ServerResult) msg.obj;
                    // A nonzero ResultCode means the server refused, and its message is shown
                    // unchanged; only code 0 starts the lockout.
                    if (result.ResultCode != 0) {
                        Toast.makeText(ForgetPwdActivity.this, result.ResultMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        Log.i("onResponse", "验证码已发送");
                        // The time is saved here rather than at the tap, so a failed or refused
                        // request leaves the button usable.
                        SPUtils.putLong(CLICK_TIME_FOR, System.currentTimeMillis());
                        btn_verify.setEnabled(false);
                        btn_verify.setBackgroundColor(Color.GRAY);
                        startTimer(SENDTIME);
                    }
                    break;
                // mBackCode was written on the OkHttp thread just before this message was sent.
                case MODIFY_SUCCESS:
                    //修改密码返回
                    if (mBackCode != 0) {
                        Toast.makeText(ForgetPwdActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case NETFAILURE:
                    Toast.makeText(ForgetPwdActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_center_forget_pwd;
    }

    @Override
    public void afterBindView() {
        mClient  = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
        // This is the client kept, with a 10-second connect timeout.
        mClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        //恢复验证码倒计时
        click_time = SPUtils.getLong(CLICK_TIME_FOR, 0);

        // Example: a time saved 30000 ms ago gives time_gap 30000, inside the 120000 window, so
        // the timer resumes with 90000 ms left. A saved 0, or a gap of zero or less, leaves the
        // button enabled.
        long time_gap = System.currentTimeMillis() - click_time;
        if (click_time != 0 && (time_gap < SENDTIME) && (time_gap > 0)) {
            //如果当前状态是发送时间
            Log.d("发送时间间隔", time_gap + " - " + click_time);
            btn_verify.setEnabled(false);

            btn_verify.setBackgroundColor(Color.GRAY);
            long countTime = SENDTIME - time_gap;
            startTimer(countTime);
        }
    }

    private void startTimer(long countTime) {
        // Ticks once a second and shows whole seconds left, so 89500 ms becomes 89; onFinish
        // re-enables the button and restores its colour.
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_verify.setText("重新获取(" + (int) (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                btn_verify.setEnabled(true);
                btn_verify.setText("重新获取");
                btn_verify.setBackgroundColor(Color.parseColor("#aa45a0f0"));
            }
        };
        countDownTimer.start();
    }

    //获取验证码
    @OnClick(R.id.btn_forget_virifycode)
    void verify() {
        // A valid phone number is required before any request; otherwise only the error toast
        // appears.
        String phone_num = et_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone_num) && CommonUtil.isPhoneNumberValid(phone_num)) {
            click_time = SPUtils.getLong(CLICK_TIME_FOR, 0);
            // Same window test as afterBindView, so a second tap within 120000 ms of the last
            // successful send is rejected without a request.
            if (System.currentTimeMillis() - click_time < SENDTIME && System.currentTimeMillis() - click_time > 0) {
                Toast.makeText(this, "发送间隔小于" + SENDTIME + "秒,请稍后再试", Toast.LENGTH_SHORT).show();
                Log.d("发送时间", click_time.toString());
            } else {
                // GET with the phone number as the last path segment and the saved Token header,
                // which is empty when no token is stored.
                Request request = new Request.Builder()
                        .addHeader("Token", SPUtils.getString("Token",""))
                        .url(BaseConstants.SERVER_URL + "api/Account/SendVerifyCodeForChangePassword/" + phone_num)//地址
                        .build();
                mClient.newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        //发送网络异常消息
                        mHandler.obtainMessage(NETFAILURE).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //服务器返回消息
                        String body = response.body().string();
                        //gson解析
                        Gson gson = new Gson();
                        // fromJson returns null for an empty body and throws on malformed JSON;
                        // both cases fall through to the network-failure toast below.
                        ServerResult serverResult;
                        try {
                            serverResult = gson.fromJson(body, ServerResult.class);
                        } catch (JsonParseException e) {
                            serverResult = null;
                        }
                        if (serverResult == null) {
                            //错误页或空内容，按网络异常处理
                            mHandler.obtainMessage(NETFAILURE).sendToTarget();
                            return;
                        }
                        // The raw body is kept so that register can parse it again as SmsCode and
                        // read RecordsCount as the expected code.
                        mLoaclCode = body;

                        //发送返回消息
                        mHandler.obtainMessage(CODE_SUCCESS, serverResult).sendToTarget();
                    }
                });
            }
        } else {
            Toast.makeText(this, "号码输入有误", Toast.LENGTH_SHORT).show();
            if (SPUtils.getLong(CLICK_TIME_FOR, 0) == 0) {
                SPUtils.putLong(CLICK_TIME_FOR, 0);
            }
        }
    }

    //提交修改密码 里面包含表单验证
    @OnClick(R.id.btn_forget_finished)
    void register() {
        // All inputs are trimmed, so spaces around a password are dropped before the length
        // checks.
        String phone_num = et_phone.getText().toString().trim();
        String verify_num = et_verifycode.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String repassword = et_repassword.getText().toString().trim();
        // Before any successful code request mLoaclCode is null, mSmsCode stays null, and
        // validation stops at the code check.
        if (mLoaclCode != null) {
            Gson gson = new Gson();
            SmsCode codeBean = gson.fromJson(mLoaclCode, SmsCode.class);
            mSmsCode = codeBean.RecordsCount;
        }

        //gson解析
        if (mLoaclCode != null) {
            Gson gson = new Gson();
            SmsCode codeBean = gson.fromJson(mLoaclCode, SmsCode.class);
            mSmsCode = codeBean.RecordsCount;
        }

        //表单验证
        if (!CommonUtil.isPhoneNumberValid(phone_num)) {
            // Checks run top to bottom and only the first failure is reported; for example,
            // matching five-character passwords pass the equality check and stop at the length
            // message.
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSmsCode) || mSmsCode == null) {
            Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
        } else if (!mSmsCode.equals(verify_num)) {
            Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(repassword)) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 18) {
            Toast.makeText(this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
        } else if (repassword.length() < 6 || repassword.length() > 18) {
            Toast.makeText(this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // AccountID and OldPassword go empty, and the code the user typed is sent as
            // VerifyCode.
            RequestBody formBody = new FormBody.Builder()
                    .add("AccountID", "")
                    .add("OldPassword", "")
                    .add("NewPassword", password)
                    .add("ConfirmPassword", repassword)
                    .add("PhoneNumber", phone_num)
                    .add("VerifyCode", verify_num)
                    .add("Androids", "Android")
                    .build();
            // POST to ChangePassword with the same Token header as the code request.
            Request request = new Request.Builder()
                    .addHeader("Token", SPUtils.getString("Token",""))
                    .url(BaseConstants.SERVER_URL + "api/Account/ChangePassword")//地址
                    .post(formBody)
                    .build();
            mClient.newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    //发送网络异常消息
                    mHandler.obtainMessage(NETFAILURE).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //获取修改密码返回的消息
                    String modifyJson = response.body().string();
                    //gson解析
                    Gson gson = new Gson();
                    SmsCode smsCode;
                    try {
                        // The reply is read through SmsCode only for its ResultCode; an unreadable
                        // body is treated as a network failure.
                        smsCode = gson.fromJson(modifyJson, SmsCode.class);
                    } catch (JsonParseException e) {
                        smsCode = null;
                    }
                    if (smsCode == null) {
                        //错误页或空内容，按网络异常处理
                        mHandler.obtainMessage(NETFAILURE).sendToTarget();
                        return;
                    }
                    // Stored on the field rather than in the message, so the handler reads
                    // whatever value was written last.
                    mBackCode = smsCode.ResultCode;
                    Log.i("onResponse", "修改密码成功，服务器返回信息： " + modifyJson);

                    //发送返回结果：
                    mHandler.obtainMessage(MODIFY_SUCCESS).sendToTarget();
                }
            });
        }
    }

    //返回体封装类
    private class ServerResult {
        /**
         * Field names match the server's JSON keys exactly, as Gson maps them by name.
         */
        public int PagesCount;
        public Object Data;
        public int ResultCode;
        public String ResultMessage;
        public int RecordsCount;
    }

    /**
     * Same envelope as ServerResult, but RecordsCount is a String and ResultMessage is untyped, so
     * register can read RecordsCount as code text.
     */
    class SmsCode {
        public int PagesCount;
        public Object Data;
        public int ResultCode;
        public Object ResultMessage;
        public String RecordsCount;
    }

}
