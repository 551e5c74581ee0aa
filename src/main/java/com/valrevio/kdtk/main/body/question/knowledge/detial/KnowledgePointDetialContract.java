/*
 * Pairs the detail screen with its presenter: the presenter loads one study point by channel id
 * and adds it to or removes it from collections, while the view receives the point, a failure
 * message, or collect and cancel success.
 */
package com.valrevio.kdtk.main.body.question.knowledge.detial;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.StudyPoint;

public interface KnowledgePointDetialContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {

        void requestPointDetial(int channelId);

        void addCollection(int type, int folderId, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);

        void cancleCollection(int type, Integer itemId, Integer subtitleItemId, Integer isMaterial, Integer refId);
    }

    interface View extends BaseContract.View {

        void updatePointDetial(StudyPoint data);

        void updatePointFail(String msg);

        void addCollectScuu();

        void cancleCollectScuu();

    }
}
