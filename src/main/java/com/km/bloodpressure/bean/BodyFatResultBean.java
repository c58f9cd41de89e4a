/*
 * Result holder with a message, a code and a plain String Data, not a nested object. Data has no
 * setter, so only code in this package or reflection-based binding can fill it.
 */
package com.km.bloodpressure.bean;

public class BodyFatResultBean {

    String ResultMessage;
    int ResultCode;
    String Data;

    @Override
    public String toString() {
        return "BodyFatResultBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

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

    public String getData() {
        return Data;
    }

}
