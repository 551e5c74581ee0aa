/*
 * Declares the group service page: the presenter loads members, quits a group or fetches writing
 * tool login data, and each result arrives through its matching view method.
 */
package com.valrevio.kdtk.main.body.group;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Member;
import com.valrevio.kdtk.main.model.WritingTreasure;

import java.util.List;

/**
 * 群服务页与其 presenter：群成员、退出群、写作宝登录
 */
public interface MoreServiceContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * 已退出群，msg 是服务器的提示
         */
        void quitGroup(String msg);

        /**
         * 群成员（全部）
         */
        void updateShow(List<Member> groupMemberLists);

        /**
         * Receives the login address and cookie that requestCookies asked for.
         */
        void updateWriteTreasure(WritingTreasure writingTreasure);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestGroupMember(int groupId);

        void requestQuitGroup(int groupId);

        /**
         * 写作宝的登录网址与 cookie
         */
        void requestCookies();
    }
}
