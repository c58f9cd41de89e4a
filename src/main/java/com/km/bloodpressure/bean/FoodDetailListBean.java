/*
 * List-response model extending BaseResponseBean, whose Data is a list of DataEntity diet records.
 * Each record holds a date, food name, count, calories, order number, image URL and creation time.
 * Static objectFromData helpers parse JSON with a new Gson each call. The outer helper fills the
 * nested list in the same pass, so the DataEntity helper is needed only for a standalone record.
 */
package com.km.bloodpressure.bean;

import com.google.gson.Gson;

import java.util.List;

public class FoodDetailListBean extends BaseResponseBean {

    /**
     * Gson fills this private field from the JSON key "Data" by name, and binds the inherited
     * BaseResponseBean fields the same way.
     */
    private List<DataEntity> Data;

    public static FoodDetailListBean objectFromData(String str) {
        return new Gson().fromJson(str, FoodDetailListBean.class);
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        /**
         * ID is a String while AccountID, Count and OrderNum are ints. Gson accepts a JSON number
         * for ID as text, but a non-numeric string in an int field throws JsonSyntaxException.
         */
        private String ID;
        private int AccountID;
        private String DataDate;
        private String FoodName;
        private int Count;
        /**
         * Stored as text, so totaling calories across entries needs each value parsed first.
         */
        private String Calories;
        private int OrderNum;
        private String ImageUrl;
        private String CreateTime;

        /**
         * Parses a single record; a null string returns null.
         */
        public static DataEntity objectFromData(String str) {
            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
        }

        public void setDataDate(String DataDate) {
            this.DataDate = DataDate;
        }

        public void setFoodName(String FoodName) {
            this.FoodName = FoodName;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public void setCalories(String Calories) {
            this.Calories = Calories;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getID() {
            return ID;
        }

        public int getAccountID() {
            return AccountID;
        }

        public String getDataDate() {
            return DataDate;
        }

        public String getFoodName() {
            return FoodName;
        }

        public int getCount() {
            return Count;
        }

        public String getCalories() {
            return Calories;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
