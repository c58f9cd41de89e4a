/*
 * Parses the insulin-insert reply; only the result code and message carry information.
 */
package com.km.bloodpressure.bean;

/**
 * 胰岛素服务器返回的数据实体类
 */
public class InsertInsulinBean {
    public int ResultCode;
    public String ResultMessage;
    public Data Data;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    /**
     * Has no fields, so any content under the "Data" key is dropped during parsing; only null
     * versus non-null survives.
     */
    public class Data {

    }

    @Override
    public String toString() {
        return "InsertInsulinBean{" +
                "ResultCode=" + ResultCode +
                ", ResultMessage='" + ResultMessage + '\'' +
                ", Data=" + Data +
                '}';
    }
}
