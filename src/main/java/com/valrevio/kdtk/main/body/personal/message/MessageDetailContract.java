/*
 * Pairs a paged message request for one category with the callback that gets the whole accumulated
 * list, the refresh flag and the size of the newest page.
 */
package com.valrevio.kdtk.main.body.personal.message;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.OfficialNoticeList;

import java.util.List;

/**
 * 消息类别
 */

public interface MessageDetailContract extends BaseContract {
    interface View extends BaseContract.View{
        void updateMessageDetailList(boolean isRefresh, List<OfficialNoticeList> officialNoticeLists,int size);
    }
    interface Presenter extends BaseContract.Presenter{
        void requestMessageDetial(boolean isRefresh, String categoryId);

    }
}
