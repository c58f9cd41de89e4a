/*
 * Models a reply that lists sport categories, each holding its own list of videos, as nested inner
 * classes. A category's toString embeds its video list, so printing one category also prints every
 * video in it through SportVideoBean.toString.
 */
package com.km.bloodpressure.bean;

import java.util.List;

public class VideoBean {

    public List<SportType> Data;
    public String ResultMessage;
    public int ResultCode;

    /**
     * SportType and SportVideoBean are non-static inner classes, so each instance needs an
     * enclosing instance, and creating one directly takes outer.new syntax.
     */
    public class SportType {

        public String ID;
        public String TypeName;
        public String PictureURL;
        public String SortNumber;
        public List<SportVideoBean> VideoLst;

        public class SportVideoBean {

            public String ID;
            /**
             * SportTypeID is a separate string, and nothing here checks that it matches the
             * enclosing category's ID.
             */
            public String SportTypeID;
            public String VideoName;
            public String PictureURL;
            public String VideoAddress;

            @Override
            public String toString() {
                return "SportVideoBean{" +
                        "ID='" + ID + '\'' +
                        ", SportTypeID='" + SportTypeID + '\'' +
                        ", VideoName='" + VideoName + '\'' +
                        ", PictureURL='" + PictureURL + '\'' +
                        ", VideoAddress='" + VideoAddress + '\'' +
                        '}';
            }
        }


        /**
         * VideoLst is printed through List.toString, or as null if the list was never set.
         */
        @Override
        public String toString() {
            return "SportType{" +
                    "ID='" + ID + '\'' +
                    ", TypeName='" + TypeName + '\'' +
                    ", PictureURL='" + PictureURL + '\'' +
                    ", SortNumber='" + SortNumber + '\'' +
                    ", VideoLst=" + VideoLst +
                    '}';
        }
    }
}
