/*
 * Gson fills both fields from the reply's JSON by the names in @SerializedName; a reply without
 * ResultCode leaves it at 0.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope: ResultCode 0 is success, -2 an expired session.
 */
public class BaseResponseBean {
    @SerializedName("ResultCode")
    private int resultCode;
    @SerializedName("ResultMessage")
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
