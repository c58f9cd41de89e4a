/*
 * Holds the insulin history reply: a result code and message, a RecordsCount and a list of
 * InsulinDataBeanBean rows, each recording one dose with its note, medication time and audit
 * fields. Fields are public, are matched to JSON keys by their exact names, and each has a plain
 * getter.
 */
package com.km.bloodpressure.bean;

import java.util.List;

/**
 * 拉取胰岛素历史数据的实体类，
 */

public class InsulinDataBean {

    public int ResultCode;
    public String ResultMessage;
    /**
     * Comes from its own key and is not computed from Data, so it need not equal Data.size().
     */
    public int RecordsCount;
    public List<InsulinDataBeanBean> Data;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public List<InsulinDataBeanBean> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "InsulinDataBean{" +
                "ResultCode=" + ResultCode +
                ", ResultMessage='" + ResultMessage + '\'' +
                ", RecordsCount=" + RecordsCount +
                ", Data=" + Data +
                '}';
    }

    /**
     * Non-static inner class, so each row keeps a hidden reference to its InsulinDataBean.
     */
    public class InsulinDataBeanBean {
        public int ID;

        public int getID() {
            return ID;
        }

        public int getAccountID() {
            return AccountID;
        }

        public String getIsletName() {
            return IsletName;
        }

        public int getDose() {
            return Dose;
        }

        public String getNote() {
            return Note;
        }

        public String getMedicineTime() {
            return MedicineTime;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public String getLastModifiedTime() {
            return LastModifiedTime;
        }

        public String getLastModifiedBy() {
            return LastModifiedBy;
        }

        public String getIsDeleted() {
            return IsDeleted;
        }

        public int AccountID;
        public String IsletName;
        /**
         * An int, so fractional doses cannot be held here; a missing key reads as 0.
         */
        public int Dose;
        public String Note;
        /**
         * Kept as server-formatted text with no parsing, so sorting by it compares strings, not
         * times.
         */
        public String MedicineTime;
        public String CreatedTime;
        public String CreatedBy;
        public String LastModifiedTime;
        public String LastModifiedBy;
        /**
         * A String here, unlike the boolean IsDeleted in HealthResultBean, so callers compare its
         * text.
         */
        public String IsDeleted;

        @Override
        public String toString() {
            return "InsulinDataBeanBean{" +
                    "ID=" + ID +
                    ", AccountID=" + AccountID +
                    ", IsletName='" + IsletName + '\'' +
                    ", Dose=" + Dose +
                    ", Note='" + Note + '\'' +
                    ", MedicineTime='" + MedicineTime + '\'' +
                    ", CreatedTime='" + CreatedTime + '\'' +
                    ", CreatedBy='" + CreatedBy + '\'' +
                    ", LastModifiedTime='" + LastModifiedTime + '\'' +
                    ", LastModifiedBy='" + LastModifiedBy + '\'' +
                    ", IsDeleted='" + IsDeleted + '\'' +
                    '}';
        }
    }
}
