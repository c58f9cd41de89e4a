/*
 * Part of the server stand-in: login, the profile and the other account calls.
 */
package com.km.bloodpressure.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.km.bloodpressure.server.BackendStub.expired;
import static com.km.bloodpressure.server.BackendStub.fail;
import static com.km.bloodpressure.server.BackendStub.ok;

class AccountRoutes {

    static void register(BackendStub stub) {
        stub.route("POST", "api/NetworkMedical/Login", call -> {
            Accounts.Account account = stub.accounts.find(call.param("AccountName"));
            if (account == null || !account.password.equals(call.param("Password"))) {
                return fail("用户名或密码错误");
            }
            return signedIn(stub, account);
        });
        stub.route("GET", "api/Patient/Info", call -> {
            Accounts.Account account = call.account();
            return account == null ? expired() : ok(account.info);
        });
        stub.route("POST", "api/Patient/Info", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            JsonObject posted = call.json().getAsJsonObject();
            posted.entrySet().forEach(e -> account.info.add(e.getKey(), e.getValue()));
            return ok(null);
        });

        // Type 1: a code to register a new phone; type 2: a code to move an account to a new phone.
        stub.route("GET", "api/Account/SendVerifyCode/{}/{}", call -> {
            String phone = call.segment(3);
            if (stub.accounts.find(phone) != null) {
                return fail("该手机号已被注册");
            }
            stub.accounts.sendCode(phone);
            return ok(null);
        });
        // The app checks this code itself, so the reply carries it in RecordsCount.
        stub.route("GET", "api/Account/SendVerifyCodeForChangePassword/{}", call -> {
            String phone = call.segment(3);
            if (stub.accounts.find(phone) == null) {
                return fail("该手机号未注册");
            }
            Map<String, Object> reply = ok(null);
            reply.put("RecordsCount", stub.accounts.sendCode(phone));
            return reply;
        });
        stub.route("POST", "api/Account/Register", call -> {
            String phone = call.param("PhoneNumber");
            String error = checkNewPassword(call);
            if (!useCode(stub, phone, call.param("VerificationCode"))) {
                return fail("验证码错误");
            } else if (stub.accounts.find(phone) != null) {
                return fail("该手机号已被注册");
            } else if (error != null) {
                return fail(error);
            }
            String name = call.param("AccountName");
            Accounts.Account account = stub.accounts.add(name == null || name.isEmpty() ? phone : name, phone,
                    call.param("Password"), Integer.parseInt(call.param("AccountType")));
            return signedIn(stub, account);
        });
        // By SMS code (PhoneNumber and VerifyCode, forgotten password) or by the old password of
        // the account the Token names.
        stub.route("POST", "api/Account/ChangePassword", call -> {
            String phone = call.param("PhoneNumber");
            Accounts.Account account;
            if (phone != null && !phone.isEmpty()) {
                account = stub.accounts.find(phone);
                if (account == null || !useCode(stub, phone, call.param("VerifyCode"))) {
                    return fail("验证码错误");
                }
            } else {
                account = call.account();
                if (account == null) {
                    return expired();
                } else if (!account.password.equals(call.param("OldPassword"))) {
                    return fail("旧密码不正确");
                }
            }
            String error = checkNewPassword(call);
            if (error != null) {
                return fail(error);
            }
            account.password = call.param("NewPassword");
            return ok(null);
        });
        stub.route("POST", "api/Account/UpdatePhoneNumber", call -> {
            Accounts.Account account = call.account();
            String phone = call.param("PhoneNumber");
            if (account == null) {
                return expired();
            } else if (!account.password.equals(call.param("Password"))) {
                return fail("密码错误");
            } else if (!useCode(stub, phone, call.param("VerifyCode"))) {
                return fail("验证码错误");
            } else if (stub.accounts.find(phone) != null) {
                return fail("该手机号已被注册");
            }
            account.phone = phone;
            account.info.addProperty("PhoneNumber", phone);
            return ok(null);
        });
        stub.route("POST", "api/Account/Logout", call -> {
            Accounts.Account account = call.account();
            if (account != null) {
                account.token = null;
            }
            return ok(null);
        });
        // Kept per account under state "feedback": a list of the posted fields.
        stub.route("POST", "api/FeedBack/InsertFeedBack", call -> {
            Accounts.Account account = call.account();
            if (account == null) {
                return expired();
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("AccountId", account.id);
            for (String key : new String[]{"OpinionsContent", "MenuName", "Source", "title"}) {
                feedback.put(key, call.param(key));
            }
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) stub.state.computeIfAbsent("feedback", k -> new ArrayList<>());
            list.add(feedback);
            return ok(null);
        });
        // Kept under state "images": SavedPath to the uploaded bytes.
        stub.route("POST", "api/WhatsNew/UploadImage", call -> {
            Accounts.Account account = call.account();
            byte[] image = call.parts().get("image");
            if (account == null) {
                return expired();
            } else if (image == null) {
                return fail("没有图片");
            }
            @SuppressWarnings("unchecked")
            Map<String, byte[]> images = (Map<String, byte[]>) stub.state.computeIfAbsent("images", k -> new LinkedHashMap<>());
            String path = "upload/" + account.id + "_" + images.size() + ".jpg";
            images.put(path, image);
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("ID", images.size());
            attachment.put("AttachmentName", path.substring(7));
            attachment.put("SavedPath", path);
            return ok(Collections.singletonList(attachment));
        });
        // The uploaded photo at its SavedPath, which the app shows as PhotoPath.
        stub.route("GET", "upload/{}", call -> {
            @SuppressWarnings("unchecked")
            Map<String, byte[]> images = (Map<String, byte[]>) stub.state.getOrDefault("images", Collections.emptyMap());
            byte[] image = images.get(call.path);
            return image == null ? fail("没有图片") : image;
        });
    }

    /** The reply to a login or sign-up: the account with a new token. */
    private static Map<String, Object> signedIn(BackendStub stub, Accounts.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", account.id);
        data.put("AccountName", account.name);
        data.put("AccountType", account.type);
        data.put("Token", stub.accounts.issueToken(account));
        return ok(data);
    }

    /** Whether code is the last code sent to phone; a matching code is used up. */
    private static boolean useCode(BackendStub stub, String phone, String code) {
        if (code == null || !code.equals(stub.accounts.codes.get(phone))) {
            return false;
        }
        stub.accounts.codes.remove(phone);
        return true;
    }

    private static String checkNewPassword(BackendStub.Call call) {
        String password = call.param("NewPassword") != null ? call.param("NewPassword") : call.param("Password");
        if (password == null || password.length() < 6 || password.length() > 18) {
            return "密码长度需要6-18位";
        }
        return password.equals(call.param("ConfirmPassword")) ? null : "密码不一致";
    }
}
