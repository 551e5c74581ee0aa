package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CollectQuestionAddOrDelete;
import com.valrevio.kdtk.main.model.CollectQuestionKnowledge;

import java.util.List;

/**
 * 收藏考题知识点列表契约类
 */

public interface CollectQuestionKnowledgeFragmentContract extends BaseContract {
    /**
     * View接口
     */
    interface View extends BaseContract.View {
        /**
         * 请求成功后更新收藏知识点界面列表
         */
        void updateCollectQuestion(List<CollectQuestionKnowledge> collectQuestions);

        /**
         * 知识点收藏成功后更新界面上收藏按钮收藏状态
         */
        void addCollectQuestion(boolean isCreate, CollectQuestionAddOrDelete addCollectQuestion);

        /**
         * 知识点取消收藏成功后更新界面上上收藏按钮收藏状态
         */
        void deleteCollectQuestion(CollectQuestionAddOrDelete delCollectQuestion);
    }

    /**
     * Presenter接口
     */
    interface Presenter extends BaseContract.Presenter {
        /**
         * 请求收藏过该知识点的考题
         *
         * @param type 题库类型 type =1考题题库 type =2测试知识点库
         */
        void requestCollectQuestionList(int type);

        /**
         * 添加收藏知识点
         *
         * @param isCreate     区分刷题界面收藏按钮创建和测试点界面点击收藏按钮
         * @param examType     题库类型 type =1考题题库 type =2测试知识点库
         */
        void addCollectQuestionList(boolean isCreate, String questionIds, int examType, String knowledgeIds);

        /**
         * 删除收藏知识点
         *
         * @param examType     题库类型 type =1考题题库 type =2测试知识点库
         */
        void deleteCollectQuestionList(int examType, int knowledgeIds);
    }
}
