/*
 * Screen for changing the account's phone number in two steps. verify requests a verification code
 * for the typed number. On a success reply, callBack stores the send time in preferences, disables
 * the verify button and starts a countdown, and afterBindView reads that time so the countdown
 * resumes if the screen is reopened within the window. bind checks that the typed number equals
 * the one remembered under "phone_verify" and that a code was entered, then changePhoneNumber
 * posts number, password and code. Both requests share callBack, which tells them apart by tag.
 */
package com.km.bloodpressure.activity;

import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.http.RequestParams;

public class ChangePhoneNumActivity extends BaseActivity implements NetWorkCallBack {

    /**
     * Preferences key holding the millisecond time of the last successful code send; 0 means
     * nothing is recorded.
     */
    private static final String CLICK_TIME = "Click_Time_Change";
    /**
     * Resend interval in milliseconds: 2 * 60 * 1000 = 120000, which is two minutes.
     */
    private static final long SENDTIME = 2 * 60 * 1000;

    /**
     * Request tags passed to HttpUtil and handed back to callBack, to tell the send-code reply
     * from the change-number reply.
     */
    private static final int CODE_SUCCESS = 1001;
    private static final int ISCHANGE = 1002;

    @InjectView(R.id.et_change_phonenumber)
    EditText et_phone;

    @InjectView(R.id.et_change_verifycode)
    EditText et_verifycode;

    @InjectView(R.id.et_change_password)
    EditText et_password;

    @InjectView(R.id.btn_change_verify)
    TextView btn_verify;

    private Long click_time;
    private HttpUtil httpUtil;
    private Gson mGson;
    private String mPhonenum;
    private String mToken;
    private String password;
    private String verificationCode;
    private CountDownTimer countDownTimer;

    private String otherToken;

    private String otherKey;
    private String otherType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void afterBindView() {
        click_time = SPUtils.getLong(CLICK_TIME, 0);
        // Example: a send stored at 100000 with now at 160000 gives a gap of 60000, which is
        // inside the window, so the button starts disabled and the timer runs the remaining 60000
        // ms. A gap of zero or less, or of at least 120000, leaves the button enabled.
        long time_gap = System.currentTimeMillis() - click_time;
        if (click_time != 0 && time_gap < SENDTIME && time_gap > 0) {
            Log.d("发送时间间隔", time_gap + " - " + click_time);
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(0xff999999);
            startTimer(SENDTIME - time_gap);
        }
        otherToken = getIntent().getStringExtra("PlatToken");
        otherKey = getIntent().getStringExtra("OtherKey");
        otherType = getIntent().getStringExtra("OtherType");

        mGson = new Gson();
    }

    /**
     * 倒计时
     *
     * @param countTime
     */
    private void startTimer(long countTime) {
        // Ticks once per second and shows the whole seconds left. When it ends the button is
        // enabled and relabeled, so another code can be requested. Each call makes a new timer,
        // and only the latest one is kept for onDestroy to cancel.
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_verify.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_verify.setEnabled(true);
                btn_verify.setText("重新获取");
                btn_verify.setTextColor(0xff45a0f0);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected Toolbar initToolbar() {
        return null;
    }

    @Override
    protected void initNavigation() {

    }


    @OnClick(R.id.iv_titleBar_left)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_change_verify)
    void verify() {
        mPhonenum = et_phone.getText().toString().trim();

        // An empty or invalid number ends the click here with no message shown.
        if (TextUtils.isEmpty(mPhonenum) || !CommonUtil.isPhoneNumberValid(mPhonenum)){
            if (SPUtils.getLong(CLICK_TIME, 0) == 0) {
                SPUtils.putLong(CLICK_TIME, 0);
            }
            return;
        }
        // 判断是否可以点击发送
        click_time = SPUtils.getLong(CLICK_TIME, 0);
        // Same window test as in afterBindView: a stored send less than two minutes ago blocks a
        // new request.
        if (System.currentTimeMillis() - click_time < SENDTIME && System.currentTimeMillis() - click_time > 0) {
            Toast.makeText(getBaseContext(), "发送间隔小于" + SENDTIME + "秒,请稍后再试", Toast.LENGTH_SHORT).show();
            Log.d("发送时间", click_time.toString());
        } else {
            String url = "/api/Account/SendVerifyCode/"+mPhonenum+"/2";
            httpUtil = new HttpUtil(this, url, this, CODE_SUCCESS);
            try {
                httpUtil.get();
            } catch (Exception e){
                e.printStackTrace();
            }
            // The number is remembered as soon as the request is issued, before any reply, so that
            // bind can later require the typed number to equal it.
            SPUtils.putString("phone_verify", mPhonenum);
        }
    }

    @OnClick(R.id.btn_change_change)
    void bind() {
        String phone_num = et_phone.getText().toString().trim();
        String verifycode = et_verifycode.getText().toString().trim();
        password = et_password.getText().toString().trim();
        mPhonenum = SPUtils.getString("phone_verify", "");

        // 校验手机号
        if (!CommonUtil.isPhoneNumberValid(phone_num)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPhonenum)) {
            Toast.makeText(this, "还未获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must have been requested for exactly this number, so editing the field after
        // requesting a code is rejected here.
        if (!mPhonenum.equals(phone_num)){
            Toast.makeText(this, "该手机号码还未获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifycode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code and password are kept in fields because changePhoneNumber reads them instead of
        // taking parameters.
        verificationCode = verifycode;
        changePhoneNumber();
    }

    /**
     * Reply shape read by Gson. Only ResultCode, where 0 means success, and ResultMessage are
     * used.
     */
    class SmsCode {
        public Object Data;
        public int PagesCount;
        public String RecordsCount;
        public int ResultCode;
        public Object ResultMessage;
    }

    /**
     * 更改电话
     */
    private void changePhoneNumber() {
        // 换绑接口
        httpUtil = new HttpUtil(this, "api/Account/UpdatePhoneNumber", this, ISCHANGE);
        RequestParams params = new RequestParams();
        // Sends the number remembered from the code request, which bind has already checked
        // against the typed one.
        params.addBodyParameter("PhoneNumber", mPhonenum);
        params.addBodyParameter("Password", password);
        params.addBodyParameter("VerifyCode", verificationCode);
        try {
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBack(String data, int tag) {
        SmsCode smsCode = null;
        switch (tag) {
            case CODE_SUCCESS:
                smsCode = mGson.fromJson(data, SmsCode.class);
                if (smsCode.ResultCode == 0) {
                    Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    // The send time is stored only after the server reports success, so a failed
                    // request does not start the resend window.
                    SPUtils.putLong(CLICK_TIME, System.currentTimeMillis());
                    btn_verify.setEnabled(false);
                    btn_verify.setTextColor(0xff999999);
                    startTimer(SENDTIME);
                } else {
                    Toast.makeText(this, smsCode.ResultMessage.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case ISCHANGE:
                smsCode = mGson.fromJson(data, SmsCode.class);
                if (smsCode.ResultCode != 0) {
                    Toast.makeText(this, smsCode.ResultMessage.toString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(this, "手机号码更换成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates the button once the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

}
