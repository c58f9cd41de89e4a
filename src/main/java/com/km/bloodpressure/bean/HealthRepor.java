/*
 * Receives a health-report scoring reply: a success flag and message plus a ReturnDataBean with
 * the total score, BMI, a recommended product, an error list and per-item evaluation details.
 * Every class is a plain getter and setter holder that Gson fills by matching each field name
 * exactly to its JSON key. The nested classes are static, so each can be created on its own.
 */
package com.km.bloodpressure.bean;

import java.util.List;

/**
 * 健康报告评分数据接收类
 */

public class HealthRepor {

    private ReturnDataBean ReturnData;
    /**
     * Held as a String, not a boolean, so callers must compare its text rather than test it
     * directly.
     */
    private String IsSuccess;
    private String ReturnMessage;

    public ReturnDataBean getReturnData() {
        return ReturnData;
    }

    public void setReturnData(ReturnDataBean ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }

    public static class ReturnDataBean {

        /**
         * Typed Object, so it holds whatever JSON type arrives, or null; callers must check its
         * type before use.
         */
        private Object UserName;
        /**
         * Reads 0 when the key is absent, which looks the same as a real score of zero.
         */
        private int TotalScore;
        private double BMI;
        private String BMIStatus;
        private RecommendProductBean RecommendProduct;
        /**
         * Starts false. It is filled only from a JSON key spelled exactly isEvalationSuccess or
         * through the setter, so code that sets it after parsing decides what it means.
         */
        private boolean isEvalationSuccess;//用作判断是否评估成功

        /**
         * The getter name doubles the "is" prefix; code that looks up bean properties by name
         * needs this exact spelling.
         */
        public boolean isIsEvalationSuccess() {
            return isEvalationSuccess;
        }

        public void setIsEvalationSuccess(boolean isEvalationSuccess) {
            this.isEvalationSuccess = isEvalationSuccess;
        }

        /**
         * Wildcard type, so Gson fills it with generic values, and callers can only read its
         * elements as Object.
         */
        private List<?> ErrorList;

        /**
         * One entry per evaluated item; null when the key is missing.
         */
        private List<EvaDetailListBean> EvaDetailList;

        public Object getUserName() {
            return UserName;
        }

        public void setUserName(Object UserName) {
            this.UserName = UserName;
        }

        public int getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(int TotalScore) {
            this.TotalScore = TotalScore;
        }

        public double getBMI() {
            return BMI;
        }

        public void setBMI(double BMI) {
            this.BMI = BMI;
        }

        public String getBMIStatus() {
            return BMIStatus;
        }

        public void setBMIStatus(String BMIStatus) {
            this.BMIStatus = BMIStatus;
        }

        public RecommendProductBean getRecommendProduct() {
            return RecommendProduct;
        }

        public void setRecommendProduct(RecommendProductBean RecommendProduct) {
            this.RecommendProduct = RecommendProduct;
        }

        public List<?> getErrorList() {
            return ErrorList;
        }

        public void setErrorList(List<?> ErrorList) {
            this.ErrorList = ErrorList;
        }

        public List<EvaDetailListBean> getEvaDetailList() {
            return EvaDetailList;
        }

        public void setEvaDetailList(List<EvaDetailListBean> EvaDetailList) {
            this.EvaDetailList = EvaDetailList;
        }

        /**
         * Field names are uppercase with underscores to match the server's keys exactly, so they
         * must not be renamed.
         */
        public static class RecommendProductBean {

            private String PRODUCT_NAME;
            /**
             * Both prices are doubles, so amounts such as 0.1 are not exact; format them for
             * display rather than compare them with ==.
             */
            private double SALE_UNIT_PRICE;
            private double MARKET_PRICE;
            private String SKU_ID;
            private String SKU_IMG_PATH;

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }

            public double getSALE_UNIT_PRICE() {
                return SALE_UNIT_PRICE;
            }

            public void setSALE_UNIT_PRICE(double SALE_UNIT_PRICE) {
                this.SALE_UNIT_PRICE = SALE_UNIT_PRICE;
            }

            public double getMARKET_PRICE() {
                return MARKET_PRICE;
            }

            public void setMARKET_PRICE(double MARKET_PRICE) {
                this.MARKET_PRICE = MARKET_PRICE;
            }

            public String getSKU_ID() {
                return SKU_ID;
            }

            public void setSKU_ID(String SKU_ID) {
                this.SKU_ID = SKU_ID;
            }

            public String getSKU_IMG_PATH() {
                return SKU_IMG_PATH;
            }

            public void setSKU_IMG_PATH(String SKU_IMG_PATH) {
                this.SKU_IMG_PATH = SKU_IMG_PATH;
            }
        }

        /**
         * Each entry pairs an evaluation type with its diagnosis and suggestion text, all kept as
         * raw strings.
         */
        public static class EvaDetailListBean {

            private String EvaType;
            private String Diagnosis;
            private String Suggest;

            public String getEvaType() {
                return EvaType;
            }

            public void setEvaType(String EvaType) {
                this.EvaType = EvaType;
            }

            public String getDiagnosis() {
                return Diagnosis;
            }

            public void setDiagnosis(String Diagnosis) {
                this.Diagnosis = Diagnosis;
            }

            public String getSuggest() {
                return Suggest;
            }

            public void setSuggest(String Suggest) {
                this.Suggest = Suggest;
            }
        }
    }
}
