/*
 * Carries one dated set of daily health readings. Every value is held as a String, so amounts and
 * times are stored as text with no parsing or range checks. Each field is reached only through a
 * matching getter and setter, which store and return the value unchanged.
 */
package com.km.bloodpressure.bean;

public class PostHealthDataBean {
    /**
     * No value is validated or defaulted here, so every field stays null until its setter is
     * called.
     */
    private String DataDate;//日期
    private String DrinkingWater;//饮水
    private String WalkingDistance;//步行距离
    private String CaloriesConsume;//卡路里消耗
    private String WalkSteps;//步数
    private String SleepHours;//睡眠时间
    /**
     * BedTime and GetUpTime are stored apart from SleepHours, and nothing here checks that they
     * agree.
     */
    private String BedTime;//入睡时间
    private String GetUpTime;//起床时间
    private String Mood;//心情值

    public String getDataDate() {
        return DataDate;
    }
    public void setDataDate(String DataDate) {
        this.DataDate = DataDate;
    }
    public String getDrinkingWater() {
        return DrinkingWater;
    }
    public void setDrinkingWater(String DrinkingWater) {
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
    public String getWalkSteps() {
        return WalkSteps;
    }
    public void setWalkSteps(String WalkSteps) {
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
    public String getMood() {
        return Mood;
    }
    public void setMood(String Mood) {
        this.Mood = Mood;
    }
}
