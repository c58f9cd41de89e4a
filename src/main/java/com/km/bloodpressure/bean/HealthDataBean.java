/*
 * Receives the server's latest health record: a result code and message plus one DataBean with the
 * day's intake, activity, sleep and mood values. Fields are private and reached only through
 * getters and setters, and Gson fills them by matching each field name exactly against its JSON
 * key.
 */
package com.km.bloodpressure.bean;

/**
 * Describe: 拉取服务器最后一条健康数据的数据实体
 */
public class HealthDataBean {

    /**
     * Null when the reply has no Data object, so test it before reading any of its values.
     */
    private DataBean Data;
    private int ResultCode;
    private String ResultMessage;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    /**
     * Static nested class, so it needs no enclosing HealthDataBean instance and can be built on
     * its own through its setters.
     */
    public static class DataBean {

        private int AccountID;
        private String DataDate;
        /**
         * Calorie, distance and sleep values are kept as text, so callers must parse them before
         * doing arithmetic and handle empty or non-numeric strings.
         */
        private String CaloriesIntake;
        /**
         * The int fields (water, steps, mood) read 0 when their key is missing, so a real zero
         * cannot be told apart from an absent value.
         */
        private int DrinkingWater;
        private String WalkingDistance;
        private String CaloriesConsume;
        private int WalkSteps;
        private String SleepHours;
        /**
         * Times and dates are stored exactly as the server formats them; no parsing happens in
         * this class.
         */
        private String BedTime;
        private String GetUpTime;
        private int Mood;
        private String LastModifiedTime;

        public int getAccountID() {
            return AccountID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
        }

        public String getDataDate() {
            return DataDate;
        }

        public void setDataDate(String DataDate) {
            this.DataDate = DataDate;
        }

        public String getCaloriesIntake() {
            return CaloriesIntake;
        }

        public void setCaloriesIntake(String CaloriesIntake) {
            this.CaloriesIntake = CaloriesIntake;
        }

        public int getDrinkingWater() {
            return DrinkingWater;
        }

        public void setDrinkingWater(int DrinkingWater) {
            this.DrinkingWater = DrinkingWater;
        }

        public String getWalkingDistance() {
            return WalkingDistance;
        }

        public void setWalkingDistance(String WalkingDistance) {
            this.WalkingDistance = WalkingDistance;
        }

        public String getCaloriesConsume() {
            return CaloriesConsume;
        }

        public void setCaloriesConsume(String CaloriesConsume) {
            this.CaloriesConsume = CaloriesConsume;
        }

        public int getWalkSteps() {
            return WalkSteps;
        }

        public void setWalkSteps(int WalkSteps) {
            this.WalkSteps = WalkSteps;
        }

        public String getSleepHours() {
            return SleepHours;
        }

        public void setSleepHours(String SleepHours) {
            this.SleepHours = SleepHours;
        }

        public String getBedTime() {
            return BedTime;
        }

        public void setBedTime(String BedTime) {
            this.BedTime = BedTime;
        }

        public String getGetUpTime() {
            return GetUpTime;
        }

        public void setGetUpTime(String GetUpTime) {
            this.GetUpTime = GetUpTime;
        }

        public int getMood() {
            return Mood;
        }

        public void setMood(int Mood) {
            this.Mood = Mood;
        }

        public String getLastModifiedTime() {
            return LastModifiedTime;
        }

        public void setLastModifiedTime(String LastModifiedTime) {
            this.LastModifiedTime = LastModifiedTime;
        }
    }
}
