/*
 * Calorie response model extending BaseResponseBean, with a DataEntity holding calorie and name
 * strings. Each class has a static objectFromData that parses a JSON string through a new Gson
 * instance.
 */
package com.km.bloodpressure.bean;

import com.google.gson.Gson;

public class CalorieBean extends BaseResponseBean {

    private DataEntity Data;

    /**
     * Builds a new Gson on every call; a null string returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static CalorieBean objectFromData(String str) {
        return new Gson().fromJson(str, CalorieBean.class);
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {

        private String calorie;
        private String name;

        public static DataEntity objectFromData(String str) {
            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCalorie() {
            return calorie;
        }

        public String getName() {
            return name;
        }
    }
}
