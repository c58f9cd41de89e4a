/*
 * Maps a login response through Gson: the JSON "Data" object fills a nested UserInfo that holds
 * id, account name and type, email, symptom id and token. Callers reach it only through
 * getUserInfo, which is null when the payload has no Data.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class LoginUserInfoBean extends BaseResponseBean {

    /**
     * Package-private and read through getUserInfo only.
     */
    @SerializedName("Data") UserInfo data;

    public UserInfo getUserInfo() {
        return data;
    }

    public class UserInfo {

        @SerializedName("ID") int id;
        @SerializedName("AccountName") String account;
        @SerializedName("AccountType") int accountType;
        @SerializedName("Email") String email;
        /**
         * The field initializer sets 1; a value read from the payload overwrites it.
         */
        @SerializedName("MySymptomID") int symptomId = 1;
        @SerializedName("Token") String token;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public int getAccountType() {
            return accountType;
        }

        public String getEmail() {
            return email;
        }

        public int getSymptomId() {
            return symptomId;
        }

        public String getToken() {
            return token;
        }
    }
}
