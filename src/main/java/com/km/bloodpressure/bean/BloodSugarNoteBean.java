/*
 * Plain mutable holder for one note item: an int image reference, a title, a description and an
 * int level, all set by the constructor and changeable through setters.
 */
package com.km.bloodpressure.bean;

//血糖测量笔记
public class BloodSugarNoteBean {

    //    图片
    private int res;
    //    标题
    private String noteTittle;
    //    描述
    private String noteDesc;
    /**
     * Any int is accepted; nothing here limits the range of level.
     */
    private int level;


    /**
     * The arguments come in the order res, title, description, level; the fields are assigned
     * independently, so the order of assignment doesn't matter.
     */
    public BloodSugarNoteBean(int res, String noteTittle, String noteDesc, int level) {
        this.res = res;
        this.level = level;
        this.noteTittle = noteTittle;
        this.noteDesc = noteDesc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getNoteTittle() {
        return noteTittle;
    }

    public void setNoteTittle(String noteTittle) {
        this.noteTittle = noteTittle;
    }

    public String getNoteDesc() {
        return noteDesc;
    }

    public void setNoteDesc(String noteDesc) {
        this.noteDesc = noteDesc;
    }
}
