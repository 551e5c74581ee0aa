/*
 * Declares the contract for a single knowledge point page. The presenter starts and stops
 * listening for CollectEvent, and asks by id for chapter practice or for the detail of a point.
 * Each answer comes back through the matching View method, and events reach showCollectView.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.DoExerciseModel;
import com.valrevio.kdtk.main.model.StudyPoint;
import com.valrevio.kdtk.main.model.event.CollectEvent;

/**
 * 单个考点页（KnowledgePointFragment）
 */
public interface KnowledgePointContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {
        /**
         * 开始/停止监听字号变化（CollectEvent）
         */
        void listenEvent();

        void stopListenEvent();

        /**
         * 章节练习入口，结果回到 View.updateDoExercise
         */
        void requestDoExercise(int id);

        /**
         * 考点详情，结果回到 View.updateDetialKnowledgePoint
         */
        void requestDetialPoint(int id);
    }

    interface View extends BaseContract.View {
        void showCollectView(CollectEvent collectEvent);

        void updateDetialKnowledgePoint(StudyPoint studyPoint);

        void updateDoExercise(DoExerciseModel doExerciseModel);
    }
}
