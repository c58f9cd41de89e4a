/*
 * Maps a response object by its JSON key names into user id, mobile, user type, token, and the
 * Redirect and Url strings.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("UserID") public String mUserId;
    @SerializedName("Mobile") public String mMobile;
    @SerializedName("UserType") public int mUserType;
    @SerializedName("UserToken") public String mUserToken;
    @SerializedName("Redirect") public String mRedirect;
    @SerializedName("Url") public String mUrl;
}
