/*
 * Response model for an existing body-fat record: a result code and message, plus a Data object
 * with sex, birthday, body measurements and audit fields. Measurements and timestamps are strings;
 * ID, AccountID and Sex are ints and IsDeleted is a boolean. All fields are public. Within Data,
 * only Birthday has a getter and a setter, and only Sex has a getter.
 */
package com.km.bloodpressure.bean;

public class ExistBodyFatBean {

    public int ResultCode;
    public String ResultMessage;
    public ExistBodyFatBean.Data Data;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public ExistBodyFatBean.Data getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "ExistBodyFatBean{" +
                "ResultCode=" + ResultCode +
                ", ResultMessage='" + ResultMessage + '\'' +
                ", Data=" + Data +
                '}';
    }

    public class Data {

        public int ID;
        public int AccountID;
        /**
         * If never set, Sex reads as 0, which can't be told apart from an explicit 0.
         */
        public int Sex;
        public String Waist;
        public String Height;
        public String Weight;
        public String Birthday;
        public String BodyFat;
        public String Time;
        public String CreatedBy;
        public String CreatedTime;
        public String LastModifiedBy;
        public String LastModifiedTime;
        /**
         * If never set, IsDeleted reads as false.
         */
        public boolean IsDeleted;

        public String getBirthday() {
            return Birthday;
        }

        /**
         * The parameter name is lower-case, so the bare Birthday on the left is the field, and
         * nothing shadows it.
         */
        public void setBirthday(String birthday) {
            Birthday = birthday;
        }


        public int getSex() {
            return Sex;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "ID=" + ID +
                    ", AccountID=" + AccountID +
                    ", Sex=" + Sex +
                    ", Waist='" + Waist + '\'' +
                    ", Height='" + Height + '\'' +
                    ", Weight='" + Weight + '\'' +
                    ", Birthday='" + Birthday + '\'' +
                    ", BodyFat='" + BodyFat + '\'' +
                    ", Time='" + Time + '\'' +
                    ", CreatedBy='" + CreatedBy + '\'' +
                    ", CreatedTime='" + CreatedTime + '\'' +
                    ", LastModifiedBy='" + LastModifiedBy + '\'' +
                    ", LastModifiedTime='" + LastModifiedTime + '\'' +
                    ", IsDeleted=" + IsDeleted +
                    '}';
        }
    }
}
