/*
 * Part of the server stand-in: the accounts it holds, their tokens, profiles and sent SMS codes.
 */
package com.km.bloodpressure.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    public static class Account {
        public final int id;
        public String name;
        public String phone;
        public String password;
        public final int type;
        public String token;
        /** The profile as the app reads it from api/Patient/Info. */
        public final JsonObject info = new JsonObject();

        Account(int id, String name, String phone, String password, int type) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.password = password;
            this.type = type;
            info.addProperty("ID", id);
            info.addProperty("AccountName", name);
            info.addProperty("UserName", name);
            info.addProperty("PhoneNumber", phone);
            info.addProperty("AccountType", type);
            info.addProperty("Birthday", "");
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();

    public synchronized Account add(String name, String phone, String password, int type) {
        Account account = new Account(accounts.size() + 1, name, phone, password, type);
        accounts.add(account);
        return account;
    }

    /** The account whose name or phone is nameOrPhone, or null. */
    public synchronized Account find(String nameOrPhone) {
        for (Account a : accounts) {
            if (nameOrPhone != null && (nameOrPhone.equals(a.name) || nameOrPhone.equals(a.phone))) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        for (Account a : accounts) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** Issues a new token for the account. */
    public String issueToken(Account account) {
        account.token = UUID.randomUUID().toString();
        return account.token;
    }

    /** Makes, keeps and returns a new six-digit code for the phone. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        codes.put(phone, code);
        return code;
    }

    synchronized void clear() {
        accounts.clear();
        codes.clear();
    }
}
