/*
 * Holds a paged response with a result code, a message, page and record counts, and a list of menu
 * entries, each with its own list of sub menus.
 */
package com.km.bloodpressure.bean;

import java.util.List;

public class FeedBackBean {

    public Object ResultMessage;
    public int ResultCode;
    public int PagesCount;
    public int RecordsCount;
    public List<DataBean> Data;

    public static class DataBean {
        public int ID;
        public int ParentId;
        public String MenuName;
        public List<SubMenusBean> SubMenus;

        public static class SubMenusBean {
            /**
             * ID is a String here but an int in DataBean, so the two levels cannot share
             * comparison code.
             */
            public String ID;
            public String MenuName;
        }
    }
}
