/*
 * Declares group search: the presenter loads pages of groups matching a name and joins groups. The
 * view receives the accumulated list, failures marked by whether the first page was asked for, and
 * join messages.
 */
package com.valrevio.kdtk.main.body.group;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.GroupChat;

import java.util.List;

/**
 * 搜索学习群页与其 presenter：按名字分页搜索、加入免费群
 */
public interface SearchGroupContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * isClear：第一页（整表换掉）；groupChatList 是已载入的全部结果，newItemNum 是这一页的条数
         */
        void uodateGroupData(boolean isClear, List<GroupChat> groupChatList, int newItemNum);

        void updateFail(boolean isClear, String msg);

        void updateJionGroup(String msg);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * isClear 为 true 时从第一页重新搜索，否则载入下一页
         */
        void requestSearchGroup(boolean isClear, String keyword);

        void jionGroup(long groupId);
    }
}
