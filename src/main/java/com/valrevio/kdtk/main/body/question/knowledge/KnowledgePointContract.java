/*
 * Defines the presenter and view pair for the knowledge-point screen. The view requests chapter
 * lists, chapter points, favourite changes and app content, and the presenter answers through the
 * matching View callbacks.
 */
package com.valrevio.kdtk.main.body.question.knowledge;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.model.StudyPoint;

import java.util.List;

/**
 * 知识点列表页
 */
public interface KnowledgePointContract extends BaseContract {

    /**
     * Every method returns void; results reach the screen through the View methods below.
     */
    interface Presenter extends BaseContract.Presenter{

        /**
         * 获取该Activity里第三级标题列表
         */
        void requestChildrenList(int subjectId, int channelId, int level);

        /**
         * 获取该Activity里第四级标题所对应的知识点列表
         * @param categoryId 当前第三级标题的id
         */
        void requestKnowledgeList(int categoryId);
        void requestSingleKnowledgeList(int categoryId);

        //添加收藏
        void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);

        //取消收藏
        void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);

        /**
         * Answered through View.updateAppContent; KnowledgePointActivity calls it with type 14.
         */
        void updateAppContent(int type);

        /**
         * Same arguments as QuestionsApi.collectKnowage.
         */
        void requestCollectKnowledge(int folderId, int type, int random);
    }

    /**
     * addCollectScuu and cancleCollectScuu carry no payload, so the implementing screen must track
     * which item changed.
     */
    interface View extends BaseContract.View{
        void addCollectScuu();
        void cancleCollectScuu();
        /**
         * 该Activity里第三级标题列表
         */
        void updateChlidrenList(List<ChildrenModel> childrenModelList);
        //知识点列表
        void updateKnowledgePointList(List<StudyPoint> studyPointLists);
        //无数据
        void updateKnowledgeFail(String msg);
        /**
         * Carries the content used to contact support; the activity checks for null before using
         * it.
         */
        void updateAppContent(AppContent appContent);
    }
}
