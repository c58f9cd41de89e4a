/*
 * Holds a generic reply to an SMS code request, with untyped Data and paging counts. toString
 * prints every field on one line and quotes only RecordsCount.
 */
package com.km.bloodpressure.bean;

public class SmsCode {

    public String ResultMessage;
    public int ResultCode;
    public Object Data;
    public int PagesCount;
    public String RecordsCount;

    @Override
    public String toString() {
        return "SmsCode{" +
                "ResultMessage=" + ResultMessage +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                ", PagesCount=" + PagesCount +
                ", RecordsCount='" + RecordsCount + '\'' +
                '}';
    }
}
