/*
 * A response whose Data object is read into one UserInfo, returned by getUserInfo.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoRoot extends BaseResponseBean {

    @SerializedName("Data") public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
