/*
 * Paged menu-list response model extending BaseResponseBean. RecordsCount, PageIndex and PageSize
 * describe the page, and Data holds DataEntity rows of MenuName, HeatQty and PictureURL. Static
 * objectFromData methods parse JSON through a new Gson each call.
 */
package com.km.bloodpressure.bean;

import com.google.gson.Gson;

import java.util.List;

public class FoodListBean extends BaseResponseBean{

    /**
     * Paging values read as 0 when absent, and nothing here checks that PageIndex or PageSize is
     * positive.
     */
    private int RecordsCount;
    private int PageIndex;
    private int PageSize;

    private List<DataEntity> Data;

    public static FoodListBean objectFromData(String str) {
        return new Gson().fromJson(str, FoodListBean.class);
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * A static nested class, so entries can be created without an enclosing FoodListBean instance.
     */
    public static class DataEntity {
        private String MenuName;
        private String HeatQty;
        private String PictureURL;

        public static DataEntity objectFromData(String str) {
            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }

        public void setHeatQty(String HeatQty) {
            this.HeatQty = HeatQty;
        }

        public void setPictureURL(String PictureURL) {
            this.PictureURL = PictureURL;
        }

        public String getMenuName() {
            return MenuName;
        }

        public String getHeatQty() {
            return HeatQty;
        }

        public String getPictureURL() {
            return PictureURL;
        }
    }
}
