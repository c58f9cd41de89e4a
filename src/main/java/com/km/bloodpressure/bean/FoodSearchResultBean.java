/*
 * Holds the reply to a food search: a result code and message plus a list of FoodSearchBean
 * dishes, each carrying its own typed list of Ingredient entries. No field has @SerializedName, so
 * under Gson's default naming each Java name, capitals included, is its JSON key. All three levels
 * implement Serializable as inner classes, so serializing an inner object also writes the objects
 * that enclose it.
 */
package com.km.bloodpressure.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 美食搜索结果实体
 */
public class FoodSearchResultBean implements Serializable {
    public String ResultMessage;
    public int ResultCode;
    /**
     * Null when the key is missing. An empty search result arrives as an empty list only if the
     * server sends [].
     */
    public List<FoodSearchBean> Data;

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public List<FoodSearchBean> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "FoodSearchResultBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

    /**
     * Mirrors the dish shape of FoodMenuNetBean.Data.MenuBean, but the ingredient list is typed
     * and the fields are public. Gson matches them by their exact names, not through the getters.
     */
    public class FoodSearchBean implements Serializable {
        public String TypeName;

        public String getTypeName() {
            return TypeName;
        }

        public int getID() {
            return ID;
        }

        public String getMenuName() {
            return MenuName;
        }

        public int getMenuTypeID() {
            return MenuTypeID;
        }

        public int getSortNumber() {
            return SortNumber;
        }

        public String getPictureURL() {
            return PictureURL;
        }

        public String getHeatQty() {
            return HeatQty;
        }

        public String getQuantity() {
            return Quantity;
        }

        public String getEfficacy() {
            return Efficacy;
        }

        public String getSuitCrowds() {
            return SuitCrowds;
        }

        public String getCooking() {
            return Cooking;
        }

        public int ID;
        public int MenuTypeID;
        public String MenuName;
        /**
         * Has no getter, so callers read the public field directly.
         */
        public String MenuTypeName;
        public int SortNumber;
        public String PictureURL;
        public String HeatQty;
        public String Quantity;
        public String Efficacy;
        public String SuitCrowds;
        public String Cooking;
        /**
         * Typed as Ingredient, so Gson builds Ingredient objects for its elements, unlike the raw
         * DoodLst in FoodMenuNetBean. Null when the key is absent.
         */
        public List<Ingredient> DoodLst;

        public List<Ingredient> getDoodLst() {
            return DoodLst;
        }

        /**
         * Every field is public and has no getter. Quantity is text, so any amount or unit arrives
         * exactly as the server formats it.
         */
        public class Ingredient implements Serializable {
            public int ID;
            public int MenuID;
            public String FoodName;
            public String PictureURL;
            public String Quantity;

            @Override
            public String toString() {
                return "Ingredient{" +
                        "ID=" + ID +
                        ", MenuID=" + MenuID +
                        ", FoodName='" + FoodName + '\'' +
                        ", PictureURL='" + PictureURL + '\'' +
                        ", Quantity='" + Quantity + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            // The label reads "Data{" rather than the class name, so log lines for a single dish
            // print as Data.
            return "Data{" +
                    "TypeName='" + TypeName + '\'' +
                    ", ID=" + ID +
                    ", MenuTypeID=" + MenuTypeID +
                    ", MenuName='" + MenuName + '\'' +
                    ", SortNumber=" + SortNumber +
                    ", PictureURL='" + PictureURL + '\'' +
                    ", HeatQty='" + HeatQty + '\'' +
                    ", Quantity='" + Quantity + '\'' +
                    ", Efficacy='" + Efficacy + '\'' +
                    ", SuitCrowds='" + SuitCrowds + '\'' +
                    ", Cooking='" + Cooking + '\'' +
                    ", DoodLst=" + DoodLst +
                    '}';
        }
    }
}
