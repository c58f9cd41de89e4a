/*
 * Check-up response model: a message, a code and a list of CheckUpDataBean records, each holding
 * PersonNo, CodeName, Result and CreateDate as strings. Only the record class implements
 * Serializable; CheckUpBean does not.
 */
package com.km.bloodpressure.bean;

import java.io.Serializable;
import java.util.List;

public class CheckUpBean {

    private String ResultMessage;
    private int ResultCode;
    private List<CheckUpDataBean> Data;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
     * it is null until set or filled.
     */
    public List<CheckUpDataBean> getData() {
        return Data;
    }

    /**
     * It only replaces the list reference.
     */
    public void setData(List<CheckUpDataBean> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "CheckUpBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", CheckUpDataBean=" + Data +
                '}';
    }

    /**
     * A non-static inner class, so each record is tied to an enclosing CheckUpBean and is built by
     * hand with bean.new CheckUpDataBean().
     */
    public class CheckUpDataBean implements Serializable {

        String PersonNo;
        String CodeName;
        /**
         * Free text; nothing here interprets or checks it.
         */
        String Result;
        /**
         * Kept as a string in whatever format it arrived in; nothing here parses it.
         */
        String CreateDate;

        public String getPersonNo() {
            return PersonNo;
        }

        public void setPersonNo(String PersonNo) {
            this.PersonNo = PersonNo;
        }

        public String getCodeName() {
            return CodeName;
        }

        public void setCodeName(String CodeName) {
            this.CodeName = CodeName;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        @Override
        public String toString() {
            return "CheckUpDataBean{" +
                    "PersonNo='" + PersonNo + '\'' +
                    ", CodeName='" + CodeName + '\'' +
                    ", Result='" + Result + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    '}';
        }
    }
}
