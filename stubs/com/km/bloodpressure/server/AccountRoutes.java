/*
 * Part of the server stand-in: login, the profile and the other account calls.
 */
package com.km.bloodpressure.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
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
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ID", account.id);
            data.put("AccountName", account.name);
            data.put("AccountType", account.type);
            data.put("Token", stub.accounts.issueToken(account));
            return ok(data);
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
    }
}
