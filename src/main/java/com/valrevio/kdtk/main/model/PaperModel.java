/*
 * Paper whose item getter never returns null, so getExamItemIds can join ids without checks; the
 * list constructor leaves id at 0 and title null, and getTitle turns that null into an empty
 * string.
 */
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

    public PaperModel() {
    }

    /**
     * 由服务端组好的题目成卷（组卷接口只回题目，没有试卷 id）
     */
    public PaperModel(List<ExamItem> examItems) {
        this.examItems = examItems;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return ValueUtils.nonNullString(title);
    }

    public List<ExamItem> getExamItems() {
        // A new empty list is returned when the field is null, so items added to it are not kept.
        return examItems == null ? new ArrayList<ExamItem>() : examItems;
    }

    /**
     * 题目 id，以逗号分隔，如 "11,12,13"
     */
    public String getExamItemIds() {
        StringBuilder ids = new StringBuilder();
        for (ExamItem item : getExamItems()) {
            // The comma goes before every id except the first, so an empty paper gives "" and a
            // single item gives just its id.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getId());
        }
        return ids.toString();
    }
}
