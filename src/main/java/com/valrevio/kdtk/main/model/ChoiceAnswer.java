/*
 * One cell on an answer card or analysis card. It ties a shown number and a status to its page
 * and, for material questions, to its sub-question. Equality and hashing use only id, so contains
 * and indexOf find a cell by question whatever its status or indices. It is Serializable so cards
 * can be passed between screens.
 */
package com.valrevio.kdtk.main.model;

import android.text.TextUtils;

import com.valrevio.kdtk.core.model.ApiResponseModel;

/**
 * 答题卡 / 解析卡中的一格
 */
public class ChoiceAnswer implements ApiResponseModel, java.io.Serializable {

    /**
     * 题目 id（答题卡中为格子的序号）
     */
    private String id;
    /**
     * 格子上显示的题号
     */
    private String name;
    /**
     * 状态："1" 答对（答题卡中为已作答），"2" 答错，"3" 未作答（答题卡），"4" 未作答（报告）
     */
    private String type;
    /**
     * 所在的页（做题页 ViewPager 的下标）
     */
    private int parentIndex;
    /**
     * 材料题中小题的下标，不是材料题为 -1
     */
    private int childIndex = -1;

    /**
     * The no-arg constructor used for parsing and deserialisation. childIndex still starts at -1
     * through its field initializer.
     */
    public ChoiceAnswer() {
    }

    /**
     * Leaves parentIndex at 0 and childIndex at -1 until the setters are called.
     */
    public ChoiceAnswer(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    /**
     * 同一道题（同一材料题的各小题）的格子相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChoiceAnswer)) return false;
        // TextUtils.equals treats two null ids as equal, which matches hashCode returning 0 for
        // null.
        return TextUtils.equals(id, ((ChoiceAnswer) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
