/*
 * Contract between the collected-course presenter and its screens: requestCollectClass answers
 * with updateCollectClass or updateCollectFail, and courseClicked answers with gotoCourseDetail.
 * deleteCollectClass answers with deleteColeteSucc, and edit events that arrive after listenEvent
 * go to showDelete or hidDelete until stopListenEvent.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.CollectCourse;
import com.valrevio.kdtk.main.model.event.CollectEditEvent;

import java.util.List;

/**
 * 课程收藏：分页取收藏的课程、删除收藏、点开课程；收藏页的编辑事件（CollectEditEvent）决定勾选框的显隐。
 * 收藏页签（ClassesFragment）与单独的课程收藏页（CollectClassesActivity）共用，各自只收自己用的回调。
 */
public interface ClassesContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * @param isClear     是否为第一页（替换列表）
         * @param courseLists 到目前为止取到的全部收藏
         * @param newItemNum  这一页新取到的条数
         */
        void updateCollectClass(boolean isClear, List<CollectCourse> courseLists, int newItemNum);

        /**
         * isClear is the flag the failed request was made with: true for the first page, false for
         * the next one.
         */
        void updateCollectFail(boolean isClear, String msg);

        default void gotoCourseDetail(CollectCourse collectCourse) {
        }

        /** 编辑事件：isEdit "1" 进入编辑 */
        default void showDelete(CollectEditEvent collectEditEvent) {
        }

        /** 编辑事件：isEdit "2" 退出编辑 */
        default void hidDelete(CollectEditEvent collectEditEvent) {
        }

        default void deleteColeteSucc() {
        }
    }

    interface Presneter extends BaseContract.Presenter {

        /** @param isClear true 取第一页，false 取下一页接在后面 */
        void requestCollectClass(boolean isClear);

        void courseClicked(int position);

        /** @param ids 收藏 id，逗号分隔 */
        void deleteCollectClass(String ids);

        /**
         * Must be called before edit events can reach showDelete or hidDelete; calling it again
         * replaces the earlier listener.
         */
        void listenEvent();

        void stopListenEvent();
    }
}
