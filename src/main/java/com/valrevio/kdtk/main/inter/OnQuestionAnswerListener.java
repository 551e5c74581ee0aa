package com.valrevio.kdtk.main.inter;

import com.valrevio.kdtk.main.model.AnswerParam;

/**
 * 做题页的宿主 Activity：题目页作答后把答案交回
 */
public interface OnQuestionAnswerListener {

    /**
     * @param subtitlePosition 材料题小题的位置，非材料题为 -1
     */
    void onQuestionAnswer(int subtitlePosition, AnswerParam answerParam);
}
