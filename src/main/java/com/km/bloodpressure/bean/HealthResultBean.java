/*
 * Holds the reply carrying complete blood-glucose records: a result code and message plus a list
 * of ResultBean rows. Each row carries identifiers, a timestamp, result and blood values kept as
 * text, audit fields and a deletion flag. Fields are public and are matched to JSON keys by their
 * exact names.
 */
package com.km.bloodpressure.bean;

import java.util.List;

/**
 * 血糖完整数据接收的实体类
 */
public class HealthResultBean {
    public String ResultMessage;
    public int ResultCode;
    /**
     * Null when the key is absent; getData() returns this same list reference.
     */
    public List<ResultBean> Data;


    @Override
    public String toString() {
        return "HealthResultBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public List<ResultBean> getData() {
        return Data;
    }

    /**
     * Non-static inner class, so each row holds a hidden reference to its HealthResultBean.
     */
    public class ResultBean {
        public int getOBJType() {
            return OBJType;
        }

        public String getOBJName() {
            return OBJName;
        }

        public String getResultList() {
            return ResultList;
        }

        public int getID() {
            return ID;
        }

        public int getAccountId() {
            return AccountId;
        }

        public long getTimeStamp() {
            return TimeStamp;
        }

        public String getResultValue() {
            return ResultValue;
        }

        public String getBloodValue() {
            return BloodValue;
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

        public boolean isDeleted() {
            return IsDeleted;
        }

        public int OBJType;
        public String OBJName;
        /**
         * Arrives as a single string even though its name suggests a list; any structure inside it
         * has to be parsed by the caller.
         */
        public String ResultList;
        public int ID;
        public int AccountId;
        /**
         * Held as a long, so millisecond-scale epoch values fit without overflow; it reads 0 when
         * the key is missing.
         */
        public long TimeStamp;
        /**
         * Both measured values stay text, so callers parse them before comparing readings.
         */
        public String ResultValue;
        public String BloodValue;
        public String CreatedTime;
        public String CreatedBy;
        public String LastModifiedTime;
        public String LastModifiedBy;
        /**
         * Its getter is isDeleted(). A missing key reads as false, the same as "not deleted".
         */
        public boolean IsDeleted;

        @Override
        public String toString() {
            return "ResultBean{" +
                    "OBJType=" + OBJType +
                    ", OBJName='" + OBJName + '\'' +
                    ", ResultList='" + ResultList + '\'' +
                    ", ID=" + ID +
                    ", AccountId=" + AccountId +
                    ", TimeStamp=" + TimeStamp +
                    ", ResultValue='" + ResultValue + '\'' +
                    ", BloodValue='" + BloodValue + '\'' +
                    ", CreatedTime='" + CreatedTime + '\'' +
                    ", CreatedBy='" + CreatedBy + '\'' +
                    ", LastModifiedTime='" + LastModifiedTime + '\'' +
                    ", LastModifiedBy='" + LastModifiedBy + '\'' +
                    ", IsDeleted=" + IsDeleted +
                    '}';
        }
    }
}
