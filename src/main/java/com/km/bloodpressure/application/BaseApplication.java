/*
 * One instance per process, set in onCreate and reached statically through getInstance. It holds
 * session state in memory only: the account id (-1 until set, which isLogined checks), the account
 * type, the user info and a test result. It also keeps the list of open screens, which
 * BaseActivity maintains and killAllActivity and exit use to close them all.
 */
package com.km.bloodpressure.application;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.km.bloodpressure.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: Tinker's start runs through SampleApplication, and this class keeps the
 * logged-in account, the user and the open screens for the whole app.
 */
public class BaseApplication extends SampleApplication {

    private static BaseApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private int accountId = -1;
    private int accountType;
    private UserInfo userInfo;
    private String testResult;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so code run during the base class's start can already reach
        // getInstance. Before this line, getInstance returns null and getAppContext throws.
        instance = this;
        super.onCreate();
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogined() {
        return accountId != -1;
    }

    public String getUniqueID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getTestResult() {
        return testResult;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void killAllActivity() {
        // Loops over a copy, so the list may change while screens finish; the list is then
        // emptied.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void exit() {
        killAllActivity();
        // Ends this app's own process right after the finish calls.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
