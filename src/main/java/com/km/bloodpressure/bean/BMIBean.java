/*
 * Gson model of a BMI response: a result message and code, plus a nested Data object holding the
 * Calorie, Desc and Title strings.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class BMIBean {

    @SerializedName("ResultMessage")
    public String ResultMessage;
    @SerializedName("ResultCode")
    public int ResultCode;
    @SerializedName("Data")
    public BMIBean.Data Data;

    @Override
    public String toString() {
        return "BMIBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResulCode=" + ResultCode +
                ", data=" + Data +
                '}';
    }

    public String getResultMessage() {

        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public BMIBean.Data getData() {
        return Data;
    }


    public class Data {

        public String Calorie;
        public String Desc;
        public String Title;

        public String getCalorie() {
            return Calorie;
        }

        public String getDesc() {
            return Desc;
        }

        public String getTitle() {
            return Title;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "Calorie=" + Calorie +
                    ", Desc=" + Desc +
                    ", Title='" + Title + '\'' +
                    '}';
        }
    }
}
