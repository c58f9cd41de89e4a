/*
 * Maps one photo attachment by its JSON key names into id, owning comment id, file name, stored
 * path and a deleted flag.
 */
package com.km.bloodpressure.bean;

import com.google.gson.annotations.SerializedName;

public class PhotoAttachmentBean {

    @SerializedName("ID") public int id;
    @SerializedName("MyCommentID") public int myCommentID;
    @SerializedName("AttachmentName") public String picName;
    @SerializedName("SavedPath") public String path;
    @SerializedName("isDeleted") public boolean isDeleted;

}
