/*
 * One quiz page that returns its answers, of type T, when the paper is submitted.
 */
package com.valrevio.kdtk.main.inter;

/**
 * 做题页中的一页题目：交卷时由它交回本页的作答（单题为 AnswerParam，材料题为各小题的列表）
 */
public interface OnQuestionAnswerFragment<T> {

    T anwerReturn();
}
