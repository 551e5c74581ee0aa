/*
 * Holds one row of the wrong-question list, built whole by the constructor. Name and counts stay
 * fixed, while checkbox visibility and the tick state can be flipped as editing starts, ends or
 * items are ticked.
 */
package com.valrevio.kdtk.main.model;

/**
 * 错题列表的一行（WrongQuestionSecondActivity）：名称、错题数与总题数，编辑时是否显示勾选框、是否已勾选
 */
public class WrongQuestionSecond {
    private String id;
    private String name;
    /**
     * Counts are kept as text ready for display, so any arithmetic needs parsing first.
     */
    private String wrongNum;
    private String totalNum;
    private boolean isShow;
    private boolean isChecked;

    public WrongQuestionSecond(String id, String name, String wrongNum, String totalNum, boolean isShow, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.wrongNum = wrongNum;
        this.totalNum = totalNum;
        this.isShow = isShow;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public String getWrongNum() {
        return wrongNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
