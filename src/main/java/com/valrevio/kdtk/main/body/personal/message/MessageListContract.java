/*
 * Defines the message-category screen's callbacks and the presenter requests that serve them; they
 * pair by name, such as requestNewsList with updateNewsList and requestQQ with updateQQ. The
 * View's readSingle and readAll callbacks re-request the list in MessageListActivity, and
 * readSingle takes the category id the activity later uses as categoryId.
 */
package com.valrevio.kdtk.main.body.personal.message;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.ConsultantModel;
import com.valrevio.kdtk.main.model.OfficialNotice;

import java.util.List;

/**
 * 消息类别
 */

public interface MessageListContract extends BaseContract {
    interface View extends BaseContract.View{
        void updateNewsList(List<OfficialNotice> officialNoticeLists);
        void updateQQ(ConsultantModel consultantModel);
        void readSingle();
        void updateAppContent(AppContent appContent);
        void readAll();
    }
    interface Presenter extends BaseContract.Presenter{
        void requestNewsList();
        void requestQQ();
        void readSingle(int officialId);
        void updateAppContent(int appContentId);
        void readAll();
    }
}
