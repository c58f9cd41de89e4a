/*
 * Holds the message and numeric code returned by a submit call. The fields are public but are also
 * exposed through read-only getters, and toString quotes the message.
 */
package com.km.bloodpressure.bean;

public class SubmitResultBean {

    public String ResultMessage;
    public int ResultCode;

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    @Override
    public String toString() {
        return "SubmitResultBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                '}';
    }
}
