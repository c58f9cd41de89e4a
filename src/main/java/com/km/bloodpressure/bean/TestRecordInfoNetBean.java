/*
 * Reads a reply's ResultMessage and ResultCode through Gson name mappings onto lowercase fields.
 * resultCode keeps its default of 1 when the key is absent from the reply.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class TestRecordInfoNetBean {
    @SerializedName("ResultMessage")
    String resultMessage;

    @SerializedName("ResultCode")
    int resultCode = 1;
    public int getResultCode() {
        return resultCode;
    }
    public String getResultMessage() {
        return resultMessage;
    }

}
