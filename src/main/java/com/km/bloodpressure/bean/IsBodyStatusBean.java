/*
 * Parses a reply whose Data is one boolean telling whether the user has a recorded body condition
 * after an assessment.
 */
package com.km.bloodpressure.bean;

//用户评估后是否有身体状况

/**
 * 是否有身体状况数据解析实体类
 */
public class IsBodyStatusBean {

    public String ResultMessage;
    public int ResultCode;
    /**
     * A missing or null Data reads as false, the same as an explicit "no".
     */
    public boolean Data;

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public boolean isData() {
        return Data;
    }

    @Override
    public String toString() {
        return "IsBodyStatusBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }
}
