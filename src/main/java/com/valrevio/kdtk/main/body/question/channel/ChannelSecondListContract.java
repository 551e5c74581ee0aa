/*
 * Defines the MVP contract for the second-level module list. The presenter fetches a child list
 * from one of three sources, and the view gets back either a failure message or the list.
 */
package com.valrevio.kdtk.main.body.question.channel;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.ChildrenModel;

import java.util.List;

/**
 * 模块列表子内容二级
 */

public interface ChannelSecondListContract extends BaseContract {

    interface Presenter extends BaseContract.Presenter {

        void requestChannelList(int courseId, int pid, int type);

        void requestReadList(int courseID, int counselBookID);

        void requestCollectKnowledge(int courseID, int folderID, int type, int Random);

    }

    interface View extends BaseContract.View {

        void updateFail(String msg);

        /**
         * The int handed back is the course id the request was made with, not a list type.
         */
        void updateChannelList(List<ChildrenModel> childrens, int type);
    }

}
