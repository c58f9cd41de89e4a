/*
 * Holds one row of test readings: an id, a time and six measurement values, all kept as strings,
 * each with a constant naming its column. A row is built either empty and then filled through
 * setters, or all at once through the eight-argument constructor, and toString prints every field.
 */
package com.km.bloodpressure.database;

public class TestBean {

    /**
     * Each constant spells the name of the field it stands for, so a column name and a field can
     * be matched by their text.
     */
    public static final String BLOODPRESSURE = "bloodPressure";
    public static final String HEARTRATE = "heartRate";
    public static final String PSYCHOLOGICAL = "psychological";
    public static final String VC = "vC";
    public static final String SIGHTTEST = "sightTest";
    public static final String OXYGEN = "oxygen";
    /**
     * Android's CursorAdapter needs a column named _id.
     */
    public static final String ID = "_id";
    public static final String TIME = "time";



    /**
     * Every value, numeric readings included, is kept as a String, so this class does no parsing
     * or range check.
     */
    private String _id;
    private String time;
    private String bloodPressure;
    private String heartRate;
    private String psychological;
    private String vC;


    private String sightTest;
    private String oxygen;


    /**
     * Leaves every field null until the setters run.
     */
    public TestBean() {

    }

    /**
     * Parameters run _id, time, then the six readings in the order of the constants; time is
     * assigned last, which changes nothing because each assignment stands alone.
     */
    public TestBean(String _id,String time,String bloodPressure, String heartRate, String psychological, String vC, String sightTest, String oxygen) {
        this._id = _id;
        this.bloodPressure = bloodPressure;
        this.heartRate = heartRate;
        this.psychological = psychological;
        this.vC = vC;
        this.sightTest = sightTest;
        this.oxygen = oxygen;
        this.time = time;
    }

    /**
     * Named getId even though the field is _id.
     */
    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getPsychological() {
        return psychological;
    }

    public void setPsychological(String psychological) {
        this.psychological = psychological;
    }

    /**
     * The lowercase v in getvC and setvC follows the field name vC.
     */
    public String getvC() {
        return vC;
    }

    public void setvC(String vC) {
        this.vC = vC;
    }

    public String getSightTest() {
        return sightTest;
    }

    public void setSightTest(String sightTest) {
        this.sightTest = sightTest;
    }

    public String getOxygen() {
        return oxygen;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    /**
     * Prints psychological under the label activity_psychological, so a search of the printed text
     * must use that label.
     */
    @Override
    public String toString() {
        return "TestBean{" +
                "_id='" + _id + '\'' +
                ", time='" + time + '\'' +
                ", bloodPressure='" + bloodPressure + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", activity_psychological='" + psychological + '\'' +
                ", vC='" + vC + '\'' +
                ", sightTest='" + sightTest + '\'' +
                ", oxygen='" + oxygen + '\'' +
                '}';
    }
}
