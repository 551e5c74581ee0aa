package com.valrevio.kdtk.main.model;

import java.util.ArrayList;
import java.util.List;

import com.valrevio.kdtk.core.model.ApiResponseModel;
import com.valrevio.kdtk.core.util.ValueUtils;

/**
 * 接口返回的数据模型：一份试卷（id、标题与题目）
 */
public class PaperModel implements ApiResponseModel {

    private int id;
    private String title;
    private List<ExamItem> examItems;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public List<ExamItem> getExamItems() {
        return examItems == null ? new ArrayList<ExamItem>() : examItems;
    }
}
