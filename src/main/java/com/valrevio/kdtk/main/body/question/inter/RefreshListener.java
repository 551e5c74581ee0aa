/*
 * Callbacks to refresh a view and redisplay its answer analysis.
 */
package com.valrevio.kdtk.main.body.question.inter;

/**
 * 答案解析刷新监听
 */

public interface RefreshListener {
    void refresh();

    void setAnswerJieXi();
}
