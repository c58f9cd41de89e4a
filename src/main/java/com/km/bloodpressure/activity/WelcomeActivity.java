/*
 * Runs the launch screen: it registers for EventBus events, posts an UpdateEvent, and two seconds
 * later posts a DoLoginEvent whose main-thread handler starts doLogin. doLogin reads saved
 * credentials and, if both exist, calls the login API through a retrying, filtering RxJava chain.
 * On success it records account id, type and token, then fetches user info into BaseApplication.
 * Whether login succeeds, fails or is skipped, the flow ends in jumpToHome, which opens
 * MainActivity and finishes this screen. A granted storage permission starts an UpdateManager
 * check, which onDestroy cancels along with unregistering from EventBus.
 */
package com.km.bloodpressure.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.LoginUserInfoBean;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.bean.UserInfoRoot;
import com.km.bloodpressure.event.DestroyEvent;
import com.km.bloodpressure.event.DoLoginEvent;
import com.km.bloodpressure.event.ReLoginException;
import com.km.bloodpressure.event.UpdateEvent;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetApiInterface;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.net.ServerReturnFailException;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.utils.UpdateManager;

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

/**
 * 程序启动后的欢迎页面，尝试自动登录后跳转到主页
 */
public class WelcomeActivity extends BaseActivity implements NetWorkCallBack {
    private static final int SUCCESS = 1001;
    private static final int FAILURE = 1004;
    private UserInfo userInfo;
    private UpdateManager updateManager;
    private HttpUtil httpUtil;
    /**
     * The service proxy is created once when the activity is instantiated and is shared by the
     * login and user-info calls.
     */
    private NetApiInterface netClient = NetClientGenerator.createService(NetApiInterface.class);

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void afterBindView() {
        // Registration must happen before the posts below so this activity's own @Subscribe
        // handlers receive them; onDestroy undoes it.
        EventBus.getDefault().register(this);
        getAppDominUrl();
        // new Handler() binds to the calling thread's Looper, and the 2000 ms delay sets how long
        // the welcome layout stays before login starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DoLoginEvent());
            }
        }, 2000);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an update check starts when it is granted,
        // otherwise a toast asks for storage access.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateManager = new UpdateManager(this);
            updateManager.checkUpdate();
        } else {
            Toast.makeText(WelcomeActivity.this, "请允许程序访问储存空间", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAppDominUrl() {
        EventBus.getDefault().post(new UpdateEvent());
    }

    /**
     * Describes a response holding a result code, page and record counts, and a Data object with
     * three URL strings.
     */
    class NetBean {
        public int ResultCode;
        public DataBean Data;
        public int PagesCount;
        public int RecordsCount;

        public class DataBean {
            public String storedominUrl;
            public String appdominUrl;
            public String hotquestionUrl;
        }
    }


    private void doLogin() {
        Subscriber<LoginUserInfoBean> loginSubscriber = new Subscriber<LoginUserInfoBean>() {
            @Override
            public void onCompleted() {
                Log.d("________________", "登录完成");
                // finish() inside jumpToHome does not stop this method, so the login flag is still
                // written afterwards.
                jumpToHome();
                SPUtils.putBoolean(Constant.IS_LOGIN, true);

            }

            @Override
            public void onError(Throwable e) {
                Log.d("________________", "登录失败" + e);
                jumpToHome();
                SPUtils.putBoolean(Constant.IS_LOGIN, false);
                // Only connection and unknown-host failures show the network toast; server
                // rejections reach here silently apart from the log.
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    CommonUtil.showToast(R.string.network_state);
                }
            }

            @Override
            public void onNext(LoginUserInfoBean loginUserInfoBean) {
                // The account id, account type and token are saved before getUserInfo, which uses
                // the same netClient.
                BaseApplication.getInstance().setAccountId(loginUserInfoBean.getUserInfo().getId());
                BaseApplication.getInstance().setAccountType(loginUserInfoBean.getUserInfo().getAccountType());
                SPUtils.putString("Token", loginUserInfoBean.getUserInfo().getToken());
                // getUserInfo runs asynchronously and jumpToHome in onCompleted does not wait for
                // it, so the user info may arrive after MainActivity has started.
                getUserInfo();
            }
        };

        String email = SPUtils.getString(Constant.USER_NAME, "");
        String password = SPUtils.getString(Constant.PASS_WORD, "");

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            // The saved name counts as a phone login (type 2) when it passes the phone-number
            // check, otherwise as type 1.
            int type = 1;
            if (CommonUtil.isPhoneNumberValid(email)) {
                type = 2;
            }
            netClient.login(email, password, type, true).subscribeOn(Schedulers.newThread())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    })
                    .retry(2)
                    .filter(new Func1<LoginUserInfoBean, Boolean>() {
                        @Override
                        public Boolean call(LoginUserInfoBean loginUserInfoBean) {
                            if (loginUserInfoBean.getResultCode() == 0) {
                                return true;
                            } else {
                                throw new ServerReturnFailException(loginUserInfoBean.getResultMessage());
                            }
                        }
                    }).filter(new Func1<LoginUserInfoBean, Boolean>() {
                @Override
                public Boolean call(LoginUserInfoBean loginUserInfoBean) {
                    // Only accounts of type 1 are accepted; any other type fails like a server
                    // error, carrying the response's result message.
                    if (loginUserInfoBean.getUserInfo().getAccountType() == 1) {
                        return true;
                    } else {
                        throw new ServerReturnFailException(loginUserInfoBean.getResultMessage());
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(loginSubscriber);

        } else {
            // With no saved name or password, the app goes straight to the home screen and leaves
            // IS_LOGIN unchanged.
            jumpToHome();
        }
    }

    /**
     * Loads the bound user profile and stores it in BaseApplication; all failures, including a
     * re-login demand, are only logged by this subscriber.
     */
    private void getUserInfo() {
        Subscriber<UserInfoRoot> getUserInfoSubscriber = new Subscriber<UserInfoRoot>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("onError", "" + e.toString());
            }

            @Override
            public void onNext(UserInfoRoot userInfoRoot) {
                userInfo = userInfoRoot.userInfo;
                // Keeps the part before the first space, so "1990-01-01 00:00:00" becomes
                // "1990-01-01".
                String[] s = userInfo.getBirthday().split(" ");
                userInfo.setBirthday(s[0]);
                userInfo.setPhoneNumber(userInfo.getPhoneNumber());
                BaseApplication.getInstance().setUserInfo(userInfo);
            }
        };


        netClient.getDataBindingUserInfo().subscribeOn(Schedulers.newThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .retry(2)
                .filter(new Func1<UserInfoRoot, Boolean>() {
                    @Override
                    public Boolean call(UserInfoRoot userInfoRoot) {
                        if (userInfoRoot.getResultCode() == 0) {
                            return true;
                        } else if (userInfoRoot.getResultCode() == -2) {
                            Log.d("getResultCode", "" + userInfoRoot.getResultCode());
                            throw new ReLoginException();
                        } else {
                            throw new ServerReturnFailException(userInfoRoot.getResultMessage());
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(getUserInfoSubscriber);

    }


    /**
     * Finishing after startActivity removes the welcome screen from the back stack, so Back from
     * MainActivity does not return here.
     */
    private void jumpToHome() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * This handler receives the UpdateEvent posted in afterBindView and from the network
     * callbacks, but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent event) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DoLoginEvent event) {
        doLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DestroyEvent event) {
        finish();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (updateManager != null) {
            updateManager.cancelUpdate();
        }
        super.onDestroy();
    }

    @Override
    public void callBack(String data, int tag) {
        // Only the SUCCESS tag (1001) is handled, and both the success and error callbacks react
        // by posting an UpdateEvent; FAILURE and other tags are ignored.
        switch (tag) {
            case SUCCESS:
                EventBus.getDefault().post(new UpdateEvent());
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        switch (tag) {
            case SUCCESS:
                EventBus.getDefault().post(new UpdateEvent());
                break;
        }
    }

    @Override
    protected Toolbar initToolbar() {
        return null;
    }

    @Override
    protected void initNavigation() {
    }
}
