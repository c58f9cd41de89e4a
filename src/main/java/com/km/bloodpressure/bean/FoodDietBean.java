/*
 * Model of one day's diet: a DataDate string and a DietList of entries, each with FoodName, Count,
 * Calories, OrderNum and ImageUrl, all stored as Strings. Static objectFromData methods build
 * either level from JSON using a fresh Gson.
 */
package com.km.bloodpressure.bean;

import com.google.gson.Gson;

import java.util.List;

public class FoodDietBean {

    private String DataDate;
    /**
     * Null until set or parsed; an empty JSON array gives an empty list.
     */
    private List<DietListEntity> DietList;

    public static FoodDietBean objectFromData(String str) {
        return new Gson().fromJson(str, FoodDietBean.class);
    }

    public void setDataDate(String DataDate) {
        this.DataDate = DataDate;
    }

    public void setDietList(List<DietListEntity> DietList) {
        this.DietList = DietList;
    }

    public String getDataDate() {
        return DataDate;
    }

    public List<DietListEntity> getDietList() {
        return DietList;
    }

    public static class DietListEntity {

        private String FoodName;
        /**
         * Count and OrderNum are Strings here, unlike the int fields of
         * FoodDetailListBean.DataEntity, so sorting by OrderNum compares text: "10" sorts before
         * "9".
         */
        private String Count;
        private String Calories;
        private String OrderNum;
        private String ImageUrl;

        /**
         * Builds a new Gson on every call; a null string returns null.
         */
        public static DietListEntity objectFromData(String str) {
            return new Gson().fromJson(str, DietListEntity.class);
        }

        public void setFoodName(String FoodName) {
            this.FoodName = FoodName;
        }

        public void setCount(String Count) {
            this.Count = Count;
        }

        public void setCalories(String Calories) {
            this.Calories = Calories;
        }

        public void setOrderNum(String OrderNum) {
            this.OrderNum = OrderNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getFoodName() {
            return FoodName;
        }

        public String getCount() {
            return Count;
        }

        public String getCalories() {
            return Calories;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
