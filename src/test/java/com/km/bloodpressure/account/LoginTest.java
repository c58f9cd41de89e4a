/*
 * Login flow tests against the test server: a successful phone login and what it stores, the
 * checks that keep a user out, and the message shown when the server cannot be reached.
 */
package com.km.bloodpressure.account;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.MainActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.km.bloodpressure.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Host {

    @Test
    public void patientLogsInByPhoneAndMainOpensWithTheUser() throws Exception {
        // Type 1 is the account type of the login that succeeds in this test.
        Accounts.Account bob = stub.accounts.add("bob", "13800138000", "secret1", 1);
        // Main is opened first so the test can check that it finishes once the login screen takes
        // over.
        MainActivity main = open(MainActivity.class);
        LoginActivity login = login("13800138000", "secret1");

        assertTrue(main.isFinishing());
        next(login, MainActivity.class);
        // Both the phone number and the password are kept exactly as typed.
        assertEquals("13800138000", SPUtils.getString(Constant.USER_NAME, ""));
        assertEquals("secret1", SPUtils.getString(Constant.PASS_WORD, ""));
        // The stored token must match the one the server issued to this account.
        assertEquals(bob.token, SPUtils.getString("Token", ""));
        assertTrue(SPUtils.getBoolean(Constant.IS_LOGIN, false));
        assertEquals(bob.id, BaseApplication.getInstance().getAccountId());
        assertEquals("bob", BaseApplication.getInstance().getUserInfo().getUserName());
        // A successful login also fetches the patient profile, which is why the user name is
        // known.
        assertTrue(stub.requests.contains("GET api/Patient/Info"));
    }

    @Test
    public void emptyFieldsWrongPasswordAndDoctorAccountsStayOut() throws Exception {
        stub.accounts.add("drwang", "13900139000", "secret1", 2);
        LoginActivity login = open(LoginActivity.class);
        // With both fields empty, the first check to fire is the one for the missing user name.
        click(login, R.id.btn_login_login);
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_login_phonenumber, "drwang");
        click(login, R.id.btn_login_login);
        assertEquals("请输入密码", toast());
        // Neither empty-field case reached the server.
        assertTrue(stub.requests.isEmpty());

        type(login, R.id.et_login_password, "wrong1");
        click(login, R.id.btn_login_login);
        // The server's reply comes back from another thread, so the toast is waited for, not read
        // at once.
        waitForToast("用户名或密码错误");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login_login);
        // A correct password on the type 2 account is still refused with the doctor-account
        // message.
        waitForToast("当前账号类型为医生");

        // None of the refused attempts left the screen, set the login flag, or cached a user.
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getBoolean(Constant.IS_LOGIN, false));
        assertNull(BaseApplication.getInstance().getUserInfo());
    }

    @Test
    public void unreachableServerGivesTheNetworkMessage() throws Exception {
        stub.accounts.add("bob", "13800138000", "secret1", 1);
        // Port 1 on the loopback address refuses the connection, so the request fails before it
        // reaches any server.
        BaseConstants.SERVER_URL = "http://127.0.0.1:1/";
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phonenumber, "bob");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login_login);
        waitForToast("网络连接失败，请检查你的网络");
        // The test server saw no request, because the client was pointed elsewhere.
        assertTrue(stub.requests.isEmpty());
        assertFalse(SPUtils.getBoolean(Constant.IS_LOGIN, false));
    }
}
