/*
 * Gson target for the food-menu response: a result code and message wrap one Data category, which
 * carries its own picture and sort order plus a list of MenuBean dishes, each with nutrition text,
 * cooking text and an untyped ingredient list. Every field is tied to its JSON key by
 * @SerializedName, so a Java field can be renamed without changing parsing, but editing a key
 * string stops that value from being read. Callers check getResultCode(), then walk getData() and
 * getMenuLst(). The toString methods nest, so printing the top object prints the whole tree.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 美食菜单数据
 * <p/>
 * 注意:此为网络请求回来的javabean.
 */

public class FoodMenuNetBean implements Serializable {
    /**
     * Starts at 1 rather than 0. Gson builds this class through its no-argument constructor, so a
     * reply without a ResultCode key keeps the 1.
     */
    @SerializedName("ResultCode")
    int ResultCode = 1;

    @SerializedName("ResultMessage")
    String ResultMessage;

    /**
     * The key is "Data" while the Java field is lowercase; this stays null when the key is absent
     * or JSON null.
     */
    @SerializedName("Data")
    Data data;

    /**
     * Non-static inner class, so each instance holds a hidden reference to its FoodMenuNetBean.
     * Java serialization of a Data therefore also writes that enclosing object.
     */
    public class Data implements Serializable {
        @SerializedName("ID")
        public int ID;

        @SerializedName("TypeName")
        String TypeName;

        /**
         * Typed Object, so its runtime type follows whatever JSON value arrives (string, number,
         * map or list), and callers of getSmallIcon() must check it before casting.
         */
        @SerializedName("SmallIcon")
        Object SmallIcon;

        @SerializedName("PictureURL")
        String PictureURL;

        @SerializedName("SortNumber")
        int SortNumber;

        /**
         * Null when the key is missing and empty when the server sends []; getMenuLst() returns
         * this same reference.
         */
        @SerializedName("MenuLst")
        List<MenuBean> MenuLst;

        public String getPictureURL() {
            return PictureURL;
        }

        /**
         * One dish inside the category. Like Data, it is an inner class that keeps a reference to
         * its enclosing Data, and through it to the top-level bean.
         */
        public class MenuBean implements Serializable {
            @SerializedName("TypeName")
            String TypeName;

            @SerializedName("ID")
            public int ID;


            @Override
            public String toString() {
                // DoodLst is wrapped in quotes here even though it is a list, so its printed form
                // looks like a string.
                return "MenuBean{" +
                       "TypeName='" + TypeName + '\'' +
                       ", ID=" + ID +
                       ", MenuTypeID=" + MenuTypeID +
                       ", MenuName='" + MenuName + '\'' +
                       ", MenuTypeName='" + MenuTypeName + '\'' +
                       ", SortNumber=" + SortNumber +
                       ", PictureURL='" + PictureURL + '\'' +
                       ", HeatQty='" + HeatQty + '\'' +
                       ", Quantity='" + Quantity + '\'' +
                       ", Efficacy='" + Efficacy + '\'' +
                       ", SuitCrowds='" + SuitCrowds + '\'' +
                       ", Cooking='" + Cooking + '\'' +
                       ", DoodLst='" + DoodLst + '\'' +
                       '}';
            }

            @SerializedName("MenuTypeID")
            int MenuTypeID;

            public int getMenuTypeID() {
                return MenuTypeID;
            }

            public int getID() {
                return ID;
            }

            public String getTypeName() {
                return TypeName;
            }


            public void setMenuTypeID(int menuTypeID) {
                MenuTypeID = menuTypeID;
            }

            public String getMenuName() {
                return MenuName;
            }

            public void setMenuName(String menuName) {
                MenuName = menuName;
            }

            @SerializedName("MenuName")
            String MenuName;

            @SerializedName("MenuTypeName")
            String MenuTypeName;

            public String getMenuTypeName() {
                return MenuTypeName;
            }

            public void setMenuTypeName(String menuTypeName) {
                MenuTypeName = menuTypeName;
            }

            public int getSortNumber() {
                return SortNumber;
            }

            public void setSortNumber(int sortNumber) {
                SortNumber = sortNumber;
            }

            public String getPictureURL() {
                return PictureURL;
            }

            public void setPictureURL(String pictureURL) {
                PictureURL = pictureURL;
            }

            public String getHeatQty() {
                return HeatQty;
            }

            public void setHeatQty(String heatQty) {
                HeatQty = heatQty;
            }

            public String getQuantity() {
                return Quantity;
            }

            public void setQuantity(String quantity) {
                Quantity = quantity;
            }

            public String getEfficacy() {
                return Efficacy;
            }

            public void setEfficacy(String efficacy) {
                Efficacy = efficacy;
            }

            public String getSuitCrowds() {
                return SuitCrowds;
            }

            public void setSuitCrowds(String suitCrowds) {
                SuitCrowds = suitCrowds;
            }

            public String getCooking() {
                return Cooking;
            }

            public void setCooking(String cooking) {
                Cooking = cooking;
            }

            /**
             * Same JSON key as Data.SortNumber, but read from each dish object rather than the
             * category, so the two orderings are independent.
             */
            @SerializedName("SortNumber")
            int SortNumber;

            @SerializedName("PictureURL")
            String PictureURL;

            @SerializedName("HeatQty")
            String HeatQty;

            @SerializedName("Quantity")
            String Quantity;

            @SerializedName("Efficacy")
            String Efficacy;

            @SerializedName("SuitCrowds")
            String SuitCrowds;

            @SerializedName("Cooking")
            String Cooking;


            public java.util.List getDoodLst() {
                return DoodLst;
            }

            /**
             * Raw List, so no element type is fixed here. Gson fills it with generic values (maps,
             * lists, strings, numbers) rather than typed beans, and callers must cast each
             * element.
             */
            @SerializedName("DoodLst")
            java.util.List DoodLst;
        }

        public java.util.List<MenuBean> getMenuLst() {
            return MenuLst;
        }

        public Object getSmallIcon() {
            return SmallIcon;
        }

        @Override
        public String toString() {
            return "Data{" +
                   "ID=" + ID +
                   ", TypeName='" + TypeName + '\'' +
                   ", SmallIcon=" + SmallIcon +
                   ", PictureURL='" + PictureURL + '\'' +
                   ", SortNumber=" + SortNumber +
                   ", MenuLst=" + MenuLst +
                   '}';
        }
    }

    /**
     * Null when the reply carried no Data object, so check getResultCode() or test for null before
     * calling getMenuLst().
     */
    public Data getData() {
        return data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // Concatenating data calls Data.toString(), which in turn prints every MenuBean, so the
        // log line can be long.
        return "FoodMenuNetBean{" +
               "resultCode=" + ResultCode +
               ", resultMessage='" + ResultMessage + '\'' +
               ", data=" + data +
               '}';
    }
}
