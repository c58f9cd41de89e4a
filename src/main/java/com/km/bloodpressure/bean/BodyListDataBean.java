/*
 * Response model whose Data groups four body-measurement series (Waist, Height, Weight and Fat),
 * each a list of BodyFatBean records. BodyFatBean is an inner class of Data, which is itself an
 * inner class of BodyListDataBean. Building one by hand therefore takes an enclosing instance at
 * each level: bean.new Data(), then data.new BodyFatBean(). Each record stores every measurement
 * as a String; only ID is an int.
 */
package com.km.bloodpressure.bean;

import java.util.List;

public class BodyListDataBean {

    String ResultMessage;
    int ResultCode;
    /**
     * The type and the field are both named Data; Java tells them apart by context, so this
     * declares a field of the inner Data type.
     */
    Data Data;

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * Printing walks the whole tree: Data.toString prints each list, and each list calls
     * BodyFatBean.toString for every element; a null Data or list prints as "null".
     */
    @Override
    public String toString() {
        return "BodyListDataBean{" +
                "ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", Data=" + Data +
                '}';
    }

    /**
     * All four lists hold the same BodyFatBean type, so every record has slots for waist, height,
     * weight and body fat whichever list it sits in; a list that was never filled stays null.
     */
    public class Data {
        public List<BodyFatBean> Waist;
        public List<BodyFatBean> Height;
        public List<BodyFatBean> Weight;
        public List<BodyFatBean> Fat;

        @Override
        public String toString() {
            return "Data{" +
                    "Waist=" + Waist +
                    ", Height=" + Height +
                    ", Weight=" + Weight +
                    ", Fat=" + Fat +
                    '}';
        }

        public List<BodyFatBean> getWaist() {
            return Waist;
        }

        /**
         * Setters swap in the given list reference, so later changes to the caller's list show up
         * here too.
         */
        public void setWaist(List<BodyFatBean> Waist) {
            this.Waist = Waist;
        }

        public List<BodyFatBean> getHeight() {
            return Height;
        }

        public void setHeight(List<BodyFatBean> Height) {
            this.Height = Height;
        }

        public List<BodyFatBean> getWeight() {
            return Weight;
        }

        public void setWeight(List<BodyFatBean> Weight) {
            this.Weight = Weight;
        }

        public List<BodyFatBean> getFat() {
            return Fat;
        }

        public void setFat(List<BodyFatBean> Fat) {
            this.Fat = Fat;
        }

        /**
         * Package-private fields with a full set of getters and setters; measurements are text
         * such as Weight "65.5", so arithmetic needs parsing first.
         */
        public class BodyFatBean {

            /**
             * The only numeric field; if it is never set, it reads as 0.
             */
            int ID;
            String Waist;
            String Height;
            String Weight;
            String BodyFat;
            /**
             * Time and CreatedTime are separate strings; toString quotes them but prints the
             * measurement values without quotes.
             */
            String Time;
            String CreatedTime;

            @Override
            public String toString() {
                return "BodyFatBean{" +
                        "ID=" + ID +
                        ", Waist=" + Waist +
                        ", Height=" + Height +
                        ", Weight=" + Weight +
                        ", BodyFat=" + BodyFat +
                        ", Time='" + Time + '\'' +
                        ", CreatedTime='" + CreatedTime + '\'' +
                        '}';
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getWaist() {
                return Waist;
            }

            public void setWaist(String Waist) {
                this.Waist = Waist;
            }

            public String getHeight() {
                return Height;
            }

            public void setHeight(String Height) {
                this.Height = Height;
            }

            public String getWeight() {
                return Weight;
            }

            public void setWeight(String Weight) {
                this.Weight = Weight;
            }

            public String getBodyFat() {
                return BodyFat;
            }

            public void setBodyFat(String BodyFat) {
                this.BodyFat = BodyFat;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            public String getCreatedTime() {
                return CreatedTime;
            }

            public void setCreatedTime(String CreatedTime) {
                this.CreatedTime = CreatedTime;
            }
        }
    }
}
