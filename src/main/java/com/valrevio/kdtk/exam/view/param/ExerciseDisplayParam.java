/*
 * Carries one flag for the exercise page, false by default, so the page answers rather than shows
 * analysis unless it is set. PARAM_KEY names where it is stored.
 */
package com.valrevio.kdtk.exam.view.param;

import java.io.Serializable;

/**
 * 做题页面的显示方式: 作答, 或查看解析(显示正确答案和解析, 不能作答、不交卷)。
 * 和ExamParam一起通过BeanManager(PARAM_KEY)传给ExerciseActivity。
 */
public class ExerciseDisplayParam implements Serializable {

    public static final String PARAM_KEY = "exercise_display_param";

    private boolean analysis;

    public boolean isAnalysis() {
        return analysis;
    }

    public void setAnalysis(boolean analysis) {
        this.analysis = analysis;
    }
}
