/*
 * Recipe-detail response model. Data describes one menu entry through fields such as TypeName,
 * MenuName, PictureURL, HeatQty, Efficacy, SuitCrowds and Cooking. DoodLst lists that entry's
 * Ingredient records. Ingredient is an inner class of Data, which is an inner class of
 * FoodDetailBean, so each level holds a hidden reference to its enclosing instance. Identifiers
 * and SortNumber are ints; amounts and descriptions are strings.
 */
package com.km.bloodpressure.bean;

import java.util.List;

public class FoodDetailBean {

    public String ResultMessage;
    public int ResultCode;
    public Data Data;

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public Data getData() {
        return Data;
    }

    public class Data {
        public String TypeName;
        /**
         * ID, MenuTypeID and SortNumber are ints, so if never set they read as 0.
         */
        public int ID;
        public int MenuTypeID;
        public String MenuName;
        public int SortNumber;
        public String PictureURL;
        public String HeatQty;
        public String Quantity;
        public String Efficacy;
        public String SuitCrowds;
        public String Cooking;
        /**
         * The only field holding nested objects; it stays null when never set, so check it before
         * iterating.
         */
        public List<Ingredient> DoodLst;

        /**
         * Prints DoodLst through the list's own toString, which calls Ingredient.toString for each
         * element.
         */
        @Override
        public String toString() {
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

        public List<Ingredient> getDoodLst() {
            return DoodLst;
        }

        public String getTypeName() {
            return TypeName;
        }

        public int getID() {
            return ID;
        }

        public int getMenuTypeID() {
            return MenuTypeID;
        }

        public String getMenuName() {
            return MenuName;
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

        /**
         * Public fields and no getters, so callers read FoodName, Quantity and PictureURL
         * directly; only ID and MenuID are ints.
         */
        public class Ingredient {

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
    }
}
