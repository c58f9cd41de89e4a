/*
 * Tests for registration and password reset, both of which need an SMS code that the backend stub
 * records in accounts.codes, so a test can type the code the server sent. Checks made on the
 * device are asserted straight after the click. Answers that depend on the server are awaited with
 * waitForToast. Some tests point BaseConstants.SERVER_URL at other stub paths so that replies
 * become error pages or refusals.
 */
package com.km.bloodpressure.account;

import android.widget.Button;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.ForgetPwdActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.SignUpActivity;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.km.bloodpressure.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register and reset a forgotten password, both reached from the login screen with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends Host {

    /**
     * A number with no account on the stub, so registration creates it and the reset tests add it
     * first.
     */
    private static final String PHONE = "13700137000";

    private SignUpActivity openSignUp() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_register);
        return open(next(login, SignUpActivity.class));
    }

    private void fill(SignUpActivity signUp, String code, String password, String again) {
        type(signUp, R.id.et_register_verifycode, code);
        type(signUp, R.id.et_register_password, password);
        type(signUp, R.id.et_register_repassword, again);
        click(signUp, R.id.btn_register_register);
    }

    @Test
    public void registersWithTheSmsCodeAndOpensLogin() throws Exception {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.et_register_phone, PHONE);
        click(signUp, R.id.btn_register_verify);
        waitForToast("验证码已发送");
        assertTrue(stub.requests.contains("GET api/Account/SendVerifyCode/" + PHONE + "/1"));
        Button verify = signUp.findViewById(R.id.btn_register_verify);
        // Once the code is sent, the verify button stays disabled through a 120-second resend
        // countdown, so a second send is refused until the countdown ends.
        assertFalse(verify.isEnabled());
        assertEquals("120秒后重发", verify.getText().toString());

        fill(signUp, stub.accounts.codes.get(PHONE), "secret1", "secret1");
        waitFor(signUp::isFinishing);
        next(signUp, LoginActivity.class);
        Accounts.Account account = stub.accounts.find(PHONE);
        assertEquals("secret1", account.password);
        assertEquals(1, account.type);
        // Registration leaves the token the stub issued for the new account stored under the Token
        // preference.
        assertEquals(account.token, SPUtils.getString("Token", ""));
    }

    @Test
    public void refusesMissingOrWrongCodeAndBadPasswords() throws Exception {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.et_register_phone, PHONE);
        // Order matters here: before any code is requested, the form is refused on the device even
        // with a valid password.
        fill(signUp, "123456", "secret1", "secret1");
        assertEquals("还未获取验证码", toast());

        click(signUp, R.id.btn_register_verify);
        waitForToast("验证码已发送");
        click(signUp, R.id.btn_register_verify);
        assertEquals("发送间隔小于120秒,请稍后再试", toast());
        // The code x never gets checked by these local refusals, because the length (5 characters,
        // below the 6 to 18 range) and the mismatch are caught first.
        fill(signUp, "x", "12345", "12345");
        assertEquals("密码长度需要6-18位", toast());
        fill(signUp, "x", "secret1", "secret2");
        assertEquals("密码不一致", toast());
        fill(signUp, "x", "secret1", "secret1");
        // Only now does a request reach the stub, which rejects the code asynchronously, so the
        // screen stays open and no account exists.
        waitForToast("验证码错误");
        assertFalse(signUp.isFinishing());
        assertNull(stub.accounts.find(PHONE));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheServerSent() throws Exception {
        Accounts.Account account = stub.accounts.add("carol", PHONE, "oldpass", 1);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_login_forget_password);
        ForgetPwdActivity forget = open(next(login, ForgetPwdActivity.class));
        type(forget, R.id.et_forget_phonenum, PHONE);
        type(forget, R.id.et_forget_password, "newpass1");
        type(forget, R.id.et_forget_repassword, "newpass1");
        // Typed before any code was requested, so there is nothing for it to match.
        type(forget, R.id.et_forget_verifycode, "000000");
        click(forget, R.id.btn_forget_finished);
        assertEquals("验证码有误", toast());

        click(forget, R.id.btn_forget_virifycode);
        waitForToast("验证码已发送");
        String code = stub.accounts.codes.get(PHONE);
        // Picks a code that surely differs from the one sent: if the stub sent 000000, the test
        // types 000001, otherwise 000000.
        type(forget, R.id.et_forget_verifycode, code.equals("000000") ? "000001" : "000000");
        click(forget, R.id.btn_forget_finished);
        assertEquals("验证码有误", toast());
        // The wrong code is refused without any ChangePassword request, so the comparison is made
        // on the device.
        assertFalse(stub.requests.contains("POST api/Account/ChangePassword"));

        type(forget, R.id.et_forget_verifycode, code);
        click(forget, R.id.btn_forget_finished);
        waitForToast("修改成功");
        assertEquals("newpass1", account.password);
    }

    @Test
    public void forgottenPasswordOfAnUnknownPhoneGetsNoCode() throws Exception {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.et_forget_phonenum, PHONE);
        click(forget, R.id.btn_forget_virifycode);
        waitForToast("该手机号未注册");
        // The stub refuses an unregistered number, so no code is stored at all.
        assertTrue(stub.accounts.codes.isEmpty());
    }

    @Test
    public void anErrorPageForTheRegistrationIsANetworkFailure() throws Exception {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.et_register_phone, PHONE);
        click(signUp, R.id.btn_register_verify);
        waitForToast("验证码已发送");
        // the registration goes to an address that answers with an error page
        BaseConstants.SERVER_URL = stub.url() + "missing/";
        fill(signUp, stub.accounts.codes.get(PHONE), "secret1", "secret1");
        waitForToast("网络异常");
        // A failed registration must leave the sign-up screen open.
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void forgottenPasswordFailuresAreNotTakenForSuccess() throws Exception {
        Accounts.Account account = stub.accounts.add("carol", PHONE, "oldpass", 1);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.et_forget_phonenum, PHONE);
        type(forget, R.id.et_forget_password, "newpass1");
        type(forget, R.id.et_forget_repassword, "newpass1");
        // The working address is saved so the stub can be used again after the error-page step.
        String server = BaseConstants.SERVER_URL;
        // an address that answers with an error page
        BaseConstants.SERVER_URL = stub.url() + "missing/";
        click(forget, R.id.btn_forget_virifycode);
        waitForToast("网络异常");

        // Restored so a real code can be obtained before the finish step is broken again.
        BaseConstants.SERVER_URL = server;
        click(forget, R.id.btn_forget_virifycode);
        waitForToast("验证码已发送");
        type(forget, R.id.et_forget_verifycode, stub.accounts.codes.get(PHONE));
        BaseConstants.SERVER_URL = stub.url() + "missing/";
        click(forget, R.id.btn_forget_finished);
        waitForToast("网络异常");
        // a server that refuses the change as for a lapsed session (ResultCode -2)
        BaseConstants.SERVER_URL = stub.url() + "api/Patient/Info?";
        click(forget, R.id.btn_forget_finished);
        waitForToast("数据异常");
        // None of the three failures changed the password held by the stub.
        assertEquals("oldpass", account.password);
    }
}
