/*
 * A response whose Data array becomes a list of photo attachment records.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoListBean extends BaseResponseBean {

    @SerializedName("Data") public List<PhotoAttachmentBean> photoAttachmentBeanList;

}
