/*
 * Signs the user in as a two-step chain. doLogin sends the credentials, and on success getUserInfo
 * fetches the profile. Only when both complete does doAppLogin open MainActivity and close every
 * other activity. Both network calls run on a new thread and deliver results on the main thread.
 * Their subscribers are gathered in compositeSubscription so onDestroy can cut them off. A
 * BindSuccessEvent from EventBus restarts the chain at getUserInfo. A failed profile fetch offers
 * a retry dialog, except when the server signals re-login.
 */
package com.km.bloodpressure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.BindSuccessEvent;
import com.km.bloodpressure.bean.LoginUserInfoBean;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.bean.UserInfoRoot;
import com.km.bloodpressure.event.ReLoginException;
import com.km.bloodpressure.net.AccountTypeException;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetApiInterface;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.net.ServerReturnFailException;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.LoadingDialogActivity;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends BaseActivity implements NetWorkCallBack {

    private static final String TAG = "LoginActivity";
    @InjectView(R.id.et_login_phonenumber)
    EditText et_phoneNumber;
    @InjectView(R.id.et_login_password)
    EditText et_pwd;
    private HttpUtil httpUtil;
    private String mToken, mUserId, mPlatToken;
    /**
     * A single API client is created when the activity is constructed and shared by both requests.
     */
    private NetApiInterface netClient = NetClientGenerator.createService(NetApiInterface.class);
    private static final int ISOTHERLOGIN = 1001;
    private String username;
    private String password;
    private int type = 0;
    private boolean isExitClicked = false;

    private Gson mGson;
    private UserInfo userInfo;
    /**
     * Holds the login and user-info subscribers so onDestroy can cancel callbacks still in flight.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void afterBindView() {
        // This registration must be paired with the unregister in onDestroy, or the destroyed
        // activity would keep receiving BindSuccessEvent.
        EventBus.getDefault().register(this);

        String uname = SPUtils.getString(Constant.USER_NAME, "");
        String pwd = SPUtils.getString(Constant.PASS_WORD, "");
        et_pwd.setText(pwd);
        et_phoneNumber.setText(uname);
        // When a username was saved but no password was, focus goes straight to the password
        // field.
        if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(uname)) {
            et_pwd.requestFocus();
        }
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the phone-number field, including with only whitespace left, also
                // clears the password.
                if (et_phoneNumber.getText().toString().trim().length() == 0) {
                    et_pwd.getText().clear();
                }
            }
        });

    }

    @Override
    public void callBack(String data, int tag) {
    }

    @Override
    public void callError(Throwable e, int tag) {
    }

    @OnClick(R.id.btn_login_login)
    void login() {
        doLogin();
    }

    /**
     * 注册*
     */
    @OnClick(R.id.tv_login_register)
    void register() {
        Intent intent = new Intent(this, SignUpActivity.class);
        startActivity(intent);
    }

    /**
     * 忘记密码*
     */

    @OnClick(R.id.tv_login_forget_password)
    void forgetPassword() {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * 登录
     */
    private void doLogin() {

        username = et_phoneNumber.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        // The login type sent to the server is 1 for a username and 2 when
        // CommonUtil.isPhoneNumberValid accepts the trimmed input.
        int type = 1;//用户名登陆
        if (CommonUtil.isPhoneNumberValid(username)) {
            type = 2;//手机登陆
        }

        // The username is checked before the password, so only one toast appears. Both checks run
        // before the loading dialog is shown.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed in both onCompleted and onError, so every outcome closes it.
        final LoadingDialogActivity dialog = new LoadingDialogActivity(this);
        dialog.show("正在登陆...");

        // onNext stores the account id and type in BaseApplication and saves the username,
        // password and token in SPUtils. onCompleted then starts the profile fetch. An error from
        // a filter below goes to onError instead, so getUserInfo is never reached.
        Subscriber<LoginUserInfoBean> loginSubscriber = new Subscriber<LoginUserInfoBean>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
                getUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Log.d("网络错误", e.toString());
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    Toast.makeText(LoginActivity.this, "网络连接失败，请检查你的网络", Toast.LENGTH_SHORT).show();
                } else if (e instanceof AccountTypeException) {
                    Toast.makeText(LoginActivity.this, "当前账号类型为医生", Toast.LENGTH_SHORT).show();
                } else if (e instanceof ServerReturnFailException) {
                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNext(LoginUserInfoBean loginUserInfoBean) {

                int id = loginUserInfoBean.getUserInfo().getId();
                BaseApplication.getInstance().setAccountId(id);
                BaseApplication.getInstance().setAccountType(loginUserInfoBean.getUserInfo().getAccountType());
                SPUtils.putString(Constant.USER_NAME, username);
                SPUtils.putString(Constant.PASS_WORD, password);
                Log.d("测试Token", SPUtils.getString(Constant.USER_NAME, ""));
                mToken = loginUserInfoBean.getUserInfo().getToken();
                SPUtils.putString("Token", mToken);
            }
        };
        compositeSubscription.add(loginSubscriber);

        // retry(2) resubscribes to the login request up to two more times on a request error. The
        // filters sit below retry, so exceptions they throw are not retried and go straight to
        // onError. observeOn moves the subscriber's callbacks, which show toasts and dialogs, onto
        // the main thread.
        netClient.login(username, password, type, true)
                .subscribeOn(Schedulers.newThread())
                .doOnError(new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .retry(2)
                .filter(new Func1<LoginUserInfoBean, Boolean>() {
                    @Override
                    public Boolean call(LoginUserInfoBean loginUserInfoBean) {
                        // Any non-zero result code becomes a ServerReturnFailException carrying
                        // the server's message, which onError shows as the toast text.
                        if (loginUserInfoBean.getResultCode() != 0) {
                            throw new ServerReturnFailException(loginUserInfoBean.getResultMessage());
                        }

                        return true;
                    }
                })
                .filter(new Func1<LoginUserInfoBean, Boolean>() {
                    @Override
                    public Boolean call(LoginUserInfoBean loginUserInfoBean) {
                        // Account type 1 passes. Type 2 raises AccountTypeException, which gets
                        // its own toast. Any other value is reported with the server's result
                        // message.
                        if (loginUserInfoBean.getUserInfo().getAccountType() == 1) {
                            return true;
                        } else if (loginUserInfoBean.getUserInfo().getAccountType() == 2) {
                            throw new AccountTypeException();
                        } else {
                            throw new ServerReturnFailException(loginUserInfoBean.getResultMessage());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSubscriber);


    }


    /**
     * APP登陆后进入登录
     */

    private void doAppLogin() {
        // MainActivity is started before killAllActivity and finish, so the new screen is already
        // requested when the remaining activities close.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        SPUtils.putBoolean(Constant.IS_LOGIN, true);
        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        BaseApplication.getInstance().killAllActivity();
        finish();
    }

    /**
     * A BindSuccessEvent restarts the chain at the profile fetch, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindSuccessEvent event) {
        getUserInfo();
    }

    private void getUserInfo() {
        // doAppLogin runs only from onCompleted, so it is reached only when the profile request
        // finishes without an error.
        Subscriber<UserInfoRoot> getUserInfoSubscriber = new Subscriber<UserInfoRoot>() {
            @Override
            public void onCompleted() {
                doAppLogin();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("onError", "" + e.toString());
                // A ReLoginException, produced by result code -2, is logged without showing the
                // retry dialog. Every other error shows the dialog.
                if (!(e instanceof ReLoginException)) {
                    getNetDataFail(null);
                }
            }

            @Override
            public void onNext(UserInfoRoot userInfoRoot) {
                userInfo = userInfoRoot.userInfo;
                // Only the part of the birthday before the first space is kept. For example,
                // "1990-01-01 00:00:00" becomes "1990-01-01".
                String[] split = userInfo.getBirthday().split(" ");
                userInfo.setBirthday(split[0]);
                BaseApplication.getInstance().setUserInfo(userInfo);
            }

        };
        compositeSubscription.add(getUserInfoSubscriber);


        // This uses the same shape as the login chain: retry(2) covers only request errors, and
        // the result-code filter's exceptions go straight to onError.
        netClient.getDataBindingUserInfo()
                .subscribeOn(Schedulers.newThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .retry(2)
                .filter(new Func1<UserInfoRoot, Boolean>() {
                    @Override
                    public Boolean call(UserInfoRoot userInfoRoot) {
                        // 0 passes, -2 raises ReLoginException, and any other code raises
                        // ServerReturnFailException with the server's message.
                        if (userInfoRoot.getResultCode() == 0) {
                            return true;
                        } else if (userInfoRoot.getResultCode() == -2) {
                            throw new ReLoginException();
                        } else {
                            throw new ServerReturnFailException(userInfoRoot.getResultMessage());
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getUserInfoSubscriber);
    }

    /**
     * 获取用户信息失败，再次尝试
     */
    private void getNetDataFail(String message) {
        // Confirm runs the profile fetch again and cancel closes this activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.net_fail_retry).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getUserInfo();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        // The dialog cannot be dismissed with the back key, so the user must choose retry or
        // cancel.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending login or profile callbacks from reaching this activity after
        // it is destroyed.
        compositeSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
