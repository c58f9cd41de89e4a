/*
 * Gson model of a blood-sugar response that carries only the result message and code, with setters
 * for building one by hand.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class BloodSugarDataBean {

    @SerializedName("ResultMessage")
    public String ResultMessage;
    @SerializedName("ResultCode")
    public int ResultCode;

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    @Override
    public String toString() {
        return "BloodSugarDataBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                '}';
    }
}
