/*
 * Registers a new account by phone number in two steps. verify checks the number and requests an
 * SMS code through HttpUtil, unless the last successful send was under 120 seconds ago, and
 * remembers which number the code went to. callBack records the send time in SPUtils and starts a
 * countdown that keeps the resend button disabled. register checks the form against the remembered
 * number and posts it with OkHttp, and the background reply becomes mHandler messages so that
 * toasts and navigation happen on the main thread. The send time lives in SPUtils, so the cooldown
 * survives leaving and reopening the screen.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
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
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Serves as HttpUtil's NetWorkCallBack for the code request; the register request uses its own
 * OkHttp Callback instead.
 */
public class SignUpActivity extends BaseActivity implements NetWorkCallBack {

    @InjectView(R.id.et_register_phone)
    EditText et_phone;
    @InjectView(R.id.et_register_verifycode)
    EditText et_verifycode;   //验证码
    @InjectView(R.id.et_register_password)
    EditText et_password;
    @InjectView(R.id.et_register_repassword)
    EditText et_repassword;  //确认密码

    @InjectView(R.id.btn_register_register)
    Button btn_register;  //注册确认
    @InjectView(R.id.btn_register_verify)
    Button btn_verify;   //获取验证码

    /**
     * Used only by register; verify goes through HttpUtil.
     */
    private OkHttpClient mClient;
    /**
     * Number the last code request was issued for; register reloads it from SPUtils rather than
     * reading this field.
     */
    private String mPhonenum = "";
    private String mToken;
    private Gson mGson;
    private HttpUtil httpUtil;
    private String mLocalCode;//本地验证码
    /**
     * Written on OkHttp's background thread in onResponse.
     */
    private int mBackCode; //注册时服务器返回的状态码
    private CountDownTimer countDownTimer;  //倒计时
    /**
     * what values for mHandler messages; CODE_SUCCESS is also the tag verify gives HttpUtil and
     * the one callBack switches on.
     */
    private static final int REGIST_SUCCESS = 1001;
    private static final int REGIST_ERROR = 1002;
    private static final int NETFAILURE = 1004;
    private static final int CODE_SUCCESS = 2001;
    private static final int CODE_ERROR = 5004;
    /**
     * Resend cooldown in milliseconds: 120000 ms is 120 seconds, the figure shown in the too-soon
     * toast.
     */
    private static final long SENDTIME = 120000L;
    /**
     * Epoch milliseconds of the last successful code send, read from SPUtils; 0 means none is
     * recorded.
     */
    private Long click_time;
    /**
     * SPUtils key for that time; the stored value outlives this activity, so the cooldown carries
     * across visits.
     */
    private final static String CLICK_TIME = "Click_Time_Register";

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void afterBindView() {

        // Ten-second connect timeout for the register request.
        mClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        // Resumes a cooldown left from an earlier visit. Example: a send 30000 ms ago gives gap
        // 30000, under 120000, so the button stays disabled and the timer runs 90000 ms, starting
        // at about 90 seconds.
        click_time = SPUtils.getLong(CLICK_TIME, 0);
        Long gap = System.currentTimeMillis() - click_time;
        // gap > 0 skips a stored time at or after now, such as after the clock was set back;
        // click_time 0 means no send yet.
        if (click_time != 0 && gap < SENDTIME && gap > 0) {
            Log.d("发送时间间隔", gap + " - " + click_time);
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(Color.rgb(153, 153, 153));
            startTimer(SENDTIME - gap);
        }
        mGson = new Gson();
    }

    /**
     * Counts down from time in 1-second ticks and shows whole seconds left. onFinish re-enables
     * the button. Each call cancels the timer held before; onDestroy cancels the last one.
     */
    private void startTimer(long time) {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 89600 ms shows 89.
                btn_verify.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_verify.setEnabled(true);
                btn_verify.setText("重新获取");
                btn_verify.setTextColor(Color.rgb(69, 160, 240));
            }
        };

        countDownTimer.start();
    }

    /**
     * 获取 验证码
     */
    @OnClick(R.id.btn_register_verify)
    void verify() {
        mPhonenum = et_phone.getText().toString().trim();

        // Empty or malformed numbers stop here, before the cooldown check, so they never start a
        // request.
        if (TextUtils.isEmpty(mPhonenum) || !CommonUtil.isPhoneNumberValid(mPhonenum)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            if (SPUtils.getLong(CLICK_TIME, 0) == 0)
                SPUtils.putLong(CLICK_TIME, 0);
            return;
        }

        click_time = SPUtils.getLong(CLICK_TIME, 0);

        // A stored 0 passes because now minus 0 far exceeds 120000, and so does an elapsed time of
        // 0 or less. Example: a send 150000 ms ago passes, while one 60000 ms ago gets the wait
        // toast.
        if ((System.currentTimeMillis() - click_time) >= SENDTIME || (System.currentTimeMillis() - click_time) <= 0) {
            String CodeUrl = "/api/Account/SendVerifyCode/" + mPhonenum + "/" + 1;
            // A new HttpUtil is made for each request, with this activity as callback and
            // CODE_SUCCESS as tag.
            httpUtil = new HttpUtil(this, CodeUrl, this, CODE_SUCCESS);
            // An exception thrown while starting the request is only printed; no toast appears and
            // no send time is recorded.
            try {
                httpUtil.get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saved as soon as the request is issued, before any reply, and register requires the
            // form number to equal it.
            SPUtils.putString("phone_verify", mPhonenum);  //存储用于验证的手机号
        } else {
            Log.d("发送时间", click_time + "");
            Toast.makeText(this, "发送间隔小于" + SENDTIME / 1000 + "秒,请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 注册
     */
    @OnClick(R.id.btn_register_register)
    void register() {

        // Every field is trimmed, so spaces around a password are dropped before the length check.
        String phone_num = et_phone.getText().toString().trim();
        String verifycode = et_verifycode.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String repassword = et_repassword.getText().toString().trim();

        // Taken from SPUtils rather than the field, so a code requested on an earlier visit still
        // counts.
        mPhonenum = SPUtils.getString("phone_verify", "");  //获取发送验证码用的手机号

        // Checks run in this order and only the first failing one shows its toast; nothing is sent
        // unless all of them pass.
        if (!CommonUtil.isPhoneNumberValid(phone_num)) {
            Toast.makeText(SignUpActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPhonenum)) {
            Toast.makeText(SignUpActivity.this, "还未获取验证码", Toast.LENGTH_SHORT).show();
        } else if (!mPhonenum.equals(phone_num)) {
            Toast.makeText(this, "该手机号码还未获取验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifycode)) {
            Toast.makeText(SignUpActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(SignUpActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(repassword)) {
            Toast.makeText(SignUpActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6 || password.length() > 18) {
            Toast.makeText(SignUpActivity.this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
        } else if (repassword.length() < 6 || repassword.length() > 18) {
            Toast.makeText(SignUpActivity.this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(repassword)) {
            Toast.makeText(SignUpActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            RequestBody requestBody = new FormBody.Builder()
                    .add("AccountName", "")
                    .add("VerificationCode", verifycode)
                    .add("PhoneNumber", phone_num)
                    .add("Password", password)
                    .add("ConfirmPassword", repassword)
                    .add("AccountType", "1")
                    .add("Androids", "Android")
                    .build();
            // The Token header carries the stored token, or an empty string when none is saved.
            Request request = new Request.Builder()
                    .addHeader("Token", SPUtils.getString("Token", ""))
                    .url(BaseConstants.SERVER_URL + "api/Account/Register")
                    .post(requestBody)
                    .build();

            // enqueue runs the request and both callbacks on an OkHttp background thread, so each
            // result is handed to mHandler instead of touching views here.
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("onResponse", "注册时发生网络异常: " + e.toString());
                    // NETFAILURE covers connection errors, including the 10-second connect
                    // timeout.
                    mHandler.obtainMessage(NETFAILURE).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once. ResultCode 0 means success; any other code
                    // goes to REGIST_ERROR with ResultMessage. An error page, an empty body or a
                    // success without Data goes to NETFAILURE.
                    String registJson = response.body().string();
                    RegistSuccess registSuccess;
                    try {
                        registSuccess = mGson.fromJson(registJson, RegistSuccess.class);
                    } catch (JsonParseException e) {
                        registSuccess = null;
                    }
                    if (registSuccess == null || (registSuccess.ResultCode == 0 && registSuccess.Data == null)) {
                        mHandler.obtainMessage(NETFAILURE).sendToTarget();
                        return;
                    }
                    mBackCode = registSuccess.ResultCode;
                    if (mBackCode == 0) {   //注册成功
                        // 响应中包含 Token，不写入日志
                        Log.d("注册", "注册成功");
                        // Data is non-null here, because a ResultCode of 0 with null Data already
                        // returned at the check above.
                        mToken = registSuccess.Data.Token;  //获取登陆标志
                        // Stored before the handler opens the login screen.
                        SPUtils.putString("Token", mToken);
                        mHandler.obtainMessage(REGIST_SUCCESS, mBackCode).sendToTarget();
                    } else if (mBackCode == 1) {   //注册失败
                        Log.d("注册", "注册失败，服务器返回的信息是：" + registJson);
                        mHandler.obtainMessage(REGIST_ERROR, registSuccess.ResultMessage).sendToTarget();
                    } else {
                        mHandler.obtainMessage(REGIST_ERROR, registSuccess.ResultMessage).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the activity, the main thread, so
     * handleMessage can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case REGIST_SUCCESS:
                    Toast.makeText(SignUpActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    // finish removes sign-up from the back stack, so pressing back on the login
                    // screen does not return here.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                    break;
                case REGIST_ERROR:
                    // msg.obj is the server's ResultMessage string, sent from onResponse.
                    String error_msg = (String) msg.obj;
                    Toast.makeText(SignUpActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                    Log.d("注册验证码", msg.obj.toString());
                    break;
                case NETFAILURE:
                    Toast.makeText(SignUpActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case CODE_SUCCESS:
                    Toast.makeText(SignUpActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    // Same steps as the success branch of callBack, except that it sets a gray
                    // background where callBack sets gray text.
                    SPUtils.putLong(CLICK_TIME, System.currentTimeMillis());

                    btn_verify.setEnabled(false);
                    btn_verify.setBackgroundColor(Color.GRAY);

                    startTimer(SENDTIME);
                    break;
                case CODE_ERROR:
                    Toast.makeText(SignUpActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Shape of the code-request reply; callBack reads only ResultCode and ResultMessage, and shows
     * ResultMessage through toString.
     */
    class SmsCode {

        public int ResultCode;
        public Object ResultMessage;
        public Object Data;
        public String RecordsCount;
        public int PagesCount;
    }

    /**
     * Gson fills it from the register reply; a ResultCode of 0 with Data present carries the
     * Token.
     */
    class RegistSuccess { // 对象名字尽量和json数据的格式一样
        // 字段名字尽量也和json一样,如果不一样,可以使用别名

        public int ResultCode;
        public String ResultMessage;
        public DataBean Data;
        public int RecordsCount;
        public int PagesCount;

        public class DataBean {

            public int ID;
            public String Email;
            public String AccountName;
            public Object UserName;
            public int AccountType;
            public String Token;
            public String RegisterTime;
        }
    }


    /**
     * Handles replies to the code request; only the CODE_SUCCESS tag is acted on, and any other
     * tag is ignored.
     */
    @Override
    public void callBack(String data, int tag) {

        switch (tag) {
            case CODE_SUCCESS:
                SmsCode smsCode = mGson.fromJson(data, SmsCode.class);
                // A non-zero ResultCode shows the server message and records no send time, so
                // another request is allowed at once.
                if (smsCode.ResultCode != 0) {
                    Toast.makeText(this, smsCode.ResultMessage.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    // Recording the time now starts the 120-second cooldown that both verify and
                    // afterBindView check.
                    SPUtils.putLong(CLICK_TIME, System.currentTimeMillis());

                    btn_verify.setEnabled(false);
                    btn_verify.setTextColor(Color.rgb(153, 153, 153));

                    startTimer(SENDTIME);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void callError(Throwable e, int tag) {
        // Shows the error's message as a toast; no send time is recorded, so the user can retry
        // straight away.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that onTick and onFinish do not touch the button after the
        // activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
