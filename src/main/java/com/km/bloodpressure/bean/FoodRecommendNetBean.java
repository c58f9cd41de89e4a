/*
 * Gson target for a food-recommendation reply: a result code and message plus a Data object
 * holding three lists of FoodBean, each giving a dish name and a picture URL. The top-level fields
 * use @SerializedName, but the nested ones rely on their Java names as JSON keys.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodRecommendNetBean {

    @SerializedName("Data")
    Data data;
    /**
     * Defaults to 1, and Gson keeps that value when the key is absent, because it creates this
     * class with its no-argument constructor.
     */
    @SerializedName("ResultCode")
    int resultCode = 1;
    @SerializedName("ResultMessage")
    String resultMessage;

    @Override
    public String toString() {
        return "FoodRecommendNetBean{" +
               "data=" + data +
               ", resultCode=" + resultCode +
               ", resultMessage='" + resultMessage + '\'' +
               '}';
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        public List<FoodBean> 早餐;
        public List<FoodBean> 中餐;
        public List<FoodBean> 晚餐;

        @Override
        public String toString() {
            return "Data{" +
                   "早餐=" + 早餐 +
                   ", 中餐=" + 中餐 +
                   ", 晚餐=" + 晚餐 +
                   '}';
        }

        public List<FoodBean> get早餐() {
            return 早餐;
        }

        public void set早餐(List<FoodBean> 早餐) {
            this.早餐 = 早餐;
        }

        public List<FoodBean> get中餐() {
            return 中餐;
        }

        public void set中餐(List<FoodBean> 中餐) {
            this.中餐 = 中餐;
        }

        public List<FoodBean> get晚餐() {
            return 晚餐;
        }

        public void set晚餐(List<FoodBean> 晚餐) {
            this.晚餐 = 晚餐;
        }

        /**
         * The only two fields read per item. Gson drops any other key in the item object, and
         * public fields are also written directly, not only through the setters.
         */
        public class FoodBean {
            public String MenuName;
            public String PictureURL;

            @Override
            public String toString() {
                return "FoodBean{" +
                       "MenuName='" + MenuName + '\'' +
                       ", PictureURL='" + PictureURL + '\'' +
                       '}';
            }

            public String getMenuName() {
                return MenuName;
            }

            public void setMenuName(String MenuName) {
                this.MenuName = MenuName;
            }

            public String getPictureURL() {
                return PictureURL;
            }

            public void setPictureURL(String PictureURL) {
                this.PictureURL = PictureURL;
            }
        }
    }
}
