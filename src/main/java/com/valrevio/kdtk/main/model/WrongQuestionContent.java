/*
 * Represents one wrong-question entry with its id, name, mistake count, channel path name and exam
 * items. Text getters go through ValueUtils.nonNullString, and the item list goes through
 * ValueUtils.nonNullList.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类WrongQuestionContent.java的实现描述： 错题本第二层的错题实体
 */
public class WrongQuestionContent implements ApiResponseModel, Serializable {

    /**
     * 错题id
     */
    private int id;
    /**
     * 题目名称和是否有音频等
     */
    private String name;
    /**
     * Because the class is Serializable and this field is not transient, Java serialization of
     * this object succeeds only if the list and each ExamItem in it are serializable too.
     */
    private List<ExamItem> examItems;
    /**
     * 该题错多少次了
     */
    private int mistakeCount;

    private String channelPathName;

    public int getId() {
        return id;
    }

    public String getName() {
        return ValueUtils.nonNullString(name);
    }

    public List<ExamItem> getExamItems() {
        return ValueUtils.nonNullList(examItems);
    }

    public int getMistakeCount() {
        return mistakeCount;
    }

    public String getChannelPathName() {
        return ValueUtils.nonNullString(channelPathName);
    }

}
