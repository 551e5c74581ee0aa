/*
 * Callbacks that the subject search and query pages give their result fragments. They record a
 * searched keyword, add or clear selected subjects, and read the current selection and the keyword
 * history.
 */
package com.valrevio.kdtk.main.inter;

import com.valrevio.kdtk.main.model.Keyword;
import com.valrevio.kdtk.main.model.Subject;

import java.util.List;

/**
 * 搜索/查询科目页面（SearchSubjectActivity、QuerySubjectActivity）给结果页 Fragment 的回调：
 * 记录搜索历史、传回选中的科目、取已选科目
 */
public interface OnSubjectSearchListener {

    void addLocalHistory(String keyword);

    void updateSelSubjects(Subject subject);

    void clearSelSubjects();

    List<Subject> getSelSubjects();

    List<Keyword> getHistoryList();
}
