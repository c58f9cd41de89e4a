/*
 * Holds one user's profile, mapped by Gson from JSON keys, and exposes it through getters and
 * setters that read and write the fields directly. The three medical-history getters turn an empty
 * or null value into fixed text and store that text back in the field. clone makes a
 * field-by-field copy that can be edited through setters without touching the source, and toString
 * prints most of the fields.
 */
package com.km.bloodpressure.bean;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Extends the data-binding BaseObservable, yet the setters here only assign and raise no change
 * notification themselves.
 */
public class UserInfo extends BaseObservable implements Cloneable {

    /**
     * id comes from "ID", while userId comes from "PatientID", so the two can hold different
     * numbers.
     */
    @SerializedName("ID") public int id;
    @SerializedName("PatientID") int userId;
    @SerializedName("AccountName") String accountName;
    @SerializedName("UserName") String userName;
    @SerializedName("PhotoPath") String photoPath;
    @SerializedName("PhoneNumber") String phoneNumber;
    @SerializedName("Sex") int sex;
    @SerializedName("Birthday") String birthday;
    @SerializedName("Province") String province;
    @SerializedName("City") String city;
    @SerializedName("NativeProvince") String nativeProvince;
    @SerializedName("NativeCity") String nativeCity;
    /**
     * Height and weight are floats, so values like 172.5 keep their fraction.
     */
    @SerializedName("Height") float height;
    @SerializedName("Weight") float weight;
    /**
     * Public, as are accountType and the two counts, so code can change these fields without going
     * through a setter.
     */
    @SerializedName("IsMaster") public boolean isMaster;
    /**
     * GroupConstants.PATIENT_TYPE and DOCTOR_TYPE hold the same two values.
     */
    @SerializedName("AccountType") public int accountType;//1患者，2医生
    /**
     * These two counts have no getters or setters and are reached only as public fields.
     */
    @SerializedName("GuanZhuCount") public int guanZhuCount;
    @SerializedName("FansCount") public int fansCount;
    @SerializedName("Signature") String signature;
    /**
     * Null until the payload or a setter fills it; the matching getter replaces null or empty with
     * default text.
     */
    @SerializedName("GeneticDisease") String familyDisease;//家族遗传病
    @SerializedName("Allergies") String allergies;//过敏史
    @SerializedName("Anamnese") String diseaseHistory;//既往病史
    /**
     * Filled from JSON booleans; absent keys leave false.
     */
    @SerializedName("IsBindWX") boolean isBindWX;
    @SerializedName("IsBindQQ") boolean isBindQQ;
    /**
     * Read and written through getAge and setAge only; toString does not print it.
     */
    @SerializedName("Age") int age;
    /**
     * A separate key from Birthday with a setter but no getter; toString does not print it.
     */
    @SerializedName("Birthdays") String birthdays;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getNativeProvince() {
        return nativeProvince;
    }

    public String getNativeCity() {
        return nativeCity;
    }

    public boolean getIsMaster() {
        return isMaster;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSignature() {
        return signature;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isBindWX() {
        return isBindWX;
    }

    public boolean isBindQQ() {
        return isBindQQ;
    }

    /**
     * Each setter stores its argument as given, null included, with no check.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNativeProvince(String nativeProvince) {
        this.nativeProvince = nativeProvince;
    }

    public void setNativeCity(String nativeCity) {
        this.nativeCity = nativeCity;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getDiseaseHistory() {
        // TextUtils.isEmpty is true for both null and "", so either case gets the default text.
        if (TextUtils.isEmpty(diseaseHistory)){
            // The default is written back into the field, so after this getter runs, toString and
            // any later serialisation see the text rather than null.
            diseaseHistory =new String("无以往病史");
        }
        return diseaseHistory;
    }

    public void setDiseaseHistory(String diseaseHistory) {
        this.diseaseHistory = diseaseHistory;
    }

    public String getFamilyDisease() {
        // Same rule as getDiseaseHistory: a null or empty value is replaced and stored.
        if (TextUtils.isEmpty(familyDisease)){
            familyDisease =new String("无家族遗传病");
        }
        return familyDisease;
    }

    public void setFamilyDisease(String familyDisease) {
        this.familyDisease = familyDisease;
    }

    public String getAllergies() {
        // Same rule again: a null or empty value becomes the default text and stays in the field.
        if (TextUtils.isEmpty(allergies)){
            allergies =new String("无过敏史");
        }
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    /**
     * The field keeps the is-prefix while the setter drops it, so the names do not line up one for
     * one.
     */
    public void setBindWX(boolean bindWX) {
        isBindWX = bindWX;
    }

    public void setBindQQ(boolean bindQQ) {
        isBindQQ = bindQQ;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Sets only birthdays; the birthday field used by getBirthday is left unchanged.
     */
    public void setBirthdays(String birthdays) {
        this.birthdays = birthdays;
    }

    /** A copy to edit; the original stays as it is until the copy is saved. */
    @Override public UserInfo clone() {
        // Object.clone copies every field one by one; all fields are primitives or immutable
        // Strings, so editing the copy through setters never changes the source.
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw and this branch is not
            // reached.
            throw new AssertionError(e);
        }
    }


    /**
     * Reads the fields directly, so the three history fields print as null until their getters
     * have stored the default text.
     */
    @Override public String toString() {
        return "UserInfo{"
            + "id="
            + id
            + ", userId="
            + userId
            + ", accountName='"
            + accountName
            + '\''
            + ", userName='"
            + userName
            + '\''
            + ", photoPath='"
            + photoPath
            + '\''
            + ", phoneNumber='"
            + phoneNumber
            + '\''
            + ", sex="
            + sex
            + ", birthday='"
            + birthday
            + '\''
            + ", province='"
            + province
            + '\''
            + ", city='"
            + city
            + '\''
            + ", nativeProvince='"
            + nativeProvince
            + '\''
            + ", nativeCity='"
            + nativeCity
            + '\''
            + ", height="
            + height
            + ", weight="
            + weight
            + ", isMaster="
            + isMaster
            + ", accountType="
            + accountType
            + ", guanZhuCount="
            + guanZhuCount
            + ", fansCount="
            + fansCount
            + ", signature='"
            + signature
            + '\''
            + ", familyDisease='"
            + familyDisease
            + '\''
            + ", allergies='"
            + allergies
            + '\''
            + ", diseaseHistory='"
            + diseaseHistory
            + '\''
            + ", isBindWX="
            + isBindWX
            + ", isBindQQ="
            + isBindQQ
            + '}';
    }
}
