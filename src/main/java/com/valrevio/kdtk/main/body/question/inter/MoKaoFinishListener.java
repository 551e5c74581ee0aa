/*
 * Callbacks for a mock-exam screen: exam start and countdown end.
 */
package com.valrevio.kdtk.main.body.question.inter;

/**
 * 模考界面监听事件
 *
 */

public interface MoKaoFinishListener {

    void startKaoShi();

    /**
     * 倒计时完成
     */
    void timeFinish();
}
