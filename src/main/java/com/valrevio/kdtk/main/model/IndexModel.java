/*
 * Read-only home model: four fields with getters, none null-guarded, so getApplication and
 * getSubjects can return null.
 */
package com.valrevio.kdtk.main.model;

import com.valrevio.kdtk.core.model.ApiResponseModel;

import java.util.List;

/**
 * 题库首页（/v2/exam/index.htm）：是否夜间、离考试的天数、报考目标，以及科目（科目 → 栏目 → 模块）
 */
public class IndexModel implements ApiResponseModel {

    private boolean night;
    /**
     * Days left until the exam; 0 when the value was not set.
     */
    private int leftDays;
    private ApplicationModel application;
    private List<StudySubject> subjects;

    public boolean isNight() {
        return night;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public ApplicationModel getApplication() {
        return application;
    }

    public List<StudySubject> getSubjects() {
        return subjects;
    }
}
