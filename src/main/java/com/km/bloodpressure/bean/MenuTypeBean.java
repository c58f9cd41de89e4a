/*
 * Menu category built in app code rather than parsed, pairing an ID and type name with a local
 * drawable resource for display.
 */
package com.km.bloodpressure.bean;

import java.util.List;

/**
 * 美食菜单类型数据
 * 早餐 中餐 晚餐显示的数据类型javabean
 * 注意:此为自定义的javabean，
 */

public class MenuTypeBean {

    public int ID;//菜谱id
    public int drawable;//用来显示的图片
    public String TypeName;//菜谱类型名称
    public String PictureURL;//图片地址
    public int SortNumber;
    public List MenuLst;

    /**
     * Sets only ID, name and drawable. PictureURL and MenuLst stay null and SortNumber stays 0
     * until assigned through the public fields.
     */
    public MenuTypeBean(int ID, String typeName, int drawable) {
        this.ID = ID;
        TypeName = typeName;
        this.drawable = drawable;
    }

    public int getID() {
        return ID;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getPictureURL() {
        return PictureURL;
    }

    public int getSortNumber() {
        return SortNumber;
    }

    public java.util.List getMenuLst() {
        return MenuLst;
    }

    @Override
    public String toString() {
        // Leaves out drawable, so two items that differ only in their image print the same.
        return "MenuTypeBean{" +
               "ID=" + ID +
               ", TypeName='" + TypeName + '\'' +
               ", PictureURL='" + PictureURL + '\'' +
               ", SortNumber=" + SortNumber +
               ", MenuLst=" + MenuLst +
               '}';
    }
}
