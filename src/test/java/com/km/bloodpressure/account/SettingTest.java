/*
 * Tests for the settings screens against the backend stub, each starting with the account dan
 * logged in through the real login screen. Changing the password is driven through
 * ChangePwdActivity. Its outcomes are read from toasts, from the IS_LOGIN preference, and from the
 * stub's own account record and request log. Logout, cache cleaning and the version entry are
 * driven from SettingActivity.
 */
package com.km.bloodpressure.account;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.ChangePwdActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.SettingActivity;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.km.bloodpressure.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: change the password, log out, clear the cache, the version entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends Host {

    private Accounts.Account dan;

    @Before
    public void setUp() throws Exception {
        // The stub's record is kept so tests can read the password and token the server holds
        // after the screens act.
        dan = stub.accounts.add("dan", "13600136000", "secret1", 1);
        login("dan", "secret1");
    }

    private ChangePwdActivity openChangePwd(SettingActivity setting) throws Exception {
        click(setting, R.id.tv_setting_changepwd);
        // The click only starts the change screen; it is then opened from the intent the settings
        // screen sent.
        return open(next(setting, ChangePwdActivity.class));
    }

    private void submit(ChangePwdActivity change, String old, String password, String again) {
        type(change, R.id.et_oldpwd, old);
        type(change, R.id.et_newpwd, password);
        type(change, R.id.et_newpwd_confirm, again);
        click(change, R.id.btn_finished);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsInNext() throws Exception {
        ChangePwdActivity change = openChangePwd(open(SettingActivity.class));
        submit(change, "secret1", "secret2", "secret2");
        waitFor(change::isFinishing);
        assertEquals("修改成功,请用新密码登陆", toast());
        next(change, LoginActivity.class);
        // The default of true means this passes only if the logout explicitly stored false.
        assertFalse(SPUtils.getBoolean(Constant.IS_LOGIN, true));
        assertEquals("secret2", dan.password);
        login("dan", "secret2");
        assertTrue(SPUtils.getBoolean(Constant.IS_LOGIN, false));
    }

    @Test
    public void wrongOldPasswordMismatchAndLoggedOutAreRefused() throws Exception {
        ChangePwdActivity change = openChangePwd(open(SettingActivity.class));
        // Each refusal is asserted right after the click, without waiting, and no ChangePassword
        // request ever reaches the stub. So all four checks happen on the device: wrong old
        // password, mismatch, a 3-character password below the 6 to 18 range, and being logged
        // out.
        submit(change, "nope", "secret2", "secret2");
        assertEquals("旧密码不正确", toast());
        submit(change, "secret1", "secret2", "secret3");
        assertEquals("密码不一致", toast());
        submit(change, "secret1", "123", "123");
        assertEquals("新密码长度需要6-18位", toast());
        SPUtils.putBoolean(Constant.IS_LOGIN, false);
        submit(change, "secret1", "secret2", "secret2");
        assertEquals("请先登录", toast());
        assertFalse(stub.requests.contains("POST api/Account/ChangePassword"));
        assertEquals("secret1", dan.password);
    }

    @Test
    public void aChangeRefusedForALapsedSessionIsNotShownAsDone() throws Exception {
        ChangePwdActivity change = openChangePwd(open(SettingActivity.class));
        // An empty token makes the server refuse the change, and the screen must report the error
        // and stay open instead of finishing as it does on success.
        SPUtils.putString("Token", "");
        submit(change, "secret1", "secret2", "secret2");
        waitForToast("数据异常");
        assertFalse(change.isFinishing());
        assertEquals("secret1", dan.password);
    }

    @Test
    public void logoutEndsTheSessionAndCleaningKeepsTheLogin() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_setting_version_update);
        assertEquals("没有新版本", toast());

        // The file sits one directory deep in the cache, which shows that cleaning removes nested
        // content while the login flag survives.
        File cached = new File(setting.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(setting, R.id.tv_setting_clean_cache);
        assertEquals("清除完成", toast());
        assertFalse(cached.exists());
        assertTrue(SPUtils.getBoolean(Constant.IS_LOGIN, false));

        String token = dan.token;
        click(setting, R.id.bt_setting_sign_out);
        // The flag is already cleared when the click returns, but the screen finishes only later,
        // so waitFor comes before the toast check.
        assertFalse(SPUtils.getBoolean(Constant.IS_LOGIN, true));
        waitFor(setting::isFinishing);
        assertEquals("退出成功", toast());
        // The old token no longer maps to an account on the stub, so logging out also ended the
        // session on the server.
        assertNull(stub.accounts.byToken(token));
    }
}
