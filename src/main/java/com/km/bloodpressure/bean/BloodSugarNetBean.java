/*
 * Gson model of a blood-sugar response whose Data is a list of records. Every record field,
 * including times, the reading and the deleted flag, is stored as a String, so any numeric or
 * boolean use needs parsing by the caller. Getters expose the list and the record fields most
 * often read.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BloodSugarNetBean {

    /**
     * Package-private and unannotated, yet Gson still fills it: by default Gson binds any
     * non-static, non-transient field by name, here the JSON key "Data".
     */
    List<BloodSugarNetBeanBean> Data;
    @SerializedName("ResultMessage")
    public String ResultMessage;
    @SerializedName("ResultCode")
    public int ResultCode;

    public List<BloodSugarNetBeanBean> getData() {
        return Data;
    }


    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    @Override
    public String toString() {
        return "BloodSugarDataBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

    /**
     * One list element. CreatedBy, LastModifiedTime, LastModifiedBy and IsDeleted have no getters,
     * so they can be read only through the public fields or toString.
     */
    public class BloodSugarNetBeanBean {
        public String ID;
        public String AccountID;
        public String TimeStep;
        /**
         * Kept as text, so a reading like "6.1" stays a String; Double.parseDouble on it throws if
         * the value is null, empty or not numeric.
         */
        public String Value;
        public String Type;
        public String Note;
        public String CreatedTime;
        public String CreatedBy;
        public String LastModifiedTime;
        public String LastModifiedBy;
        public String IsDeleted;

        public String getID() {
            return ID;
        }

        public String getAccountID() {
            return AccountID;
        }

        public String getTimeStep() {
            return TimeStep;
        }

        public String getValue() {
            return Value;
        }

        public String getType() {
            return Type;
        }

        public String getNote() {
            return Note;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }


        @Override
        public String toString() {
            return "BloodSugarNetBeanBean{" +
                    "ID='" + ID + '\'' +
                    ", AccountID='" + AccountID + '\'' +
                    ", TimeStep='" + TimeStep + '\'' +
                    ", Value='" + Value + '\'' +
                    ", Type='" + Type + '\'' +
                    ", Note='" + Note + '\'' +
                    ", CreatedTime='" + CreatedTime + '\'' +
                    ", CreatedBy='" + CreatedBy + '\'' +
                    ", LastModifiedTime='" + LastModifiedTime + '\'' +
                    ", LastModifiedBy='" + LastModifiedBy + '\'' +
                    ", IsDeleted='" + IsDeleted + '\'' +
                    '}';
        }
    }
}
