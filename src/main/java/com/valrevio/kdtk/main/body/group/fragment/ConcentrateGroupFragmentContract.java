/*
 * Declares the study group list page. The presenter loads banner ads, pages through groups, joins
 * groups and listens for group change events, and the view receives each result through its own
 * method.
 */
package com.valrevio.kdtk.main.body.group.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Advertisement;
import com.valrevio.kdtk.main.model.GroupChat;
import com.valrevio.kdtk.main.model.event.ConcentrateGorupEvent;

import java.util.List;

/**
 * 学习群（全部群）页与其 presenter：顶部广告、分页的群列表、加入免费群、群列表变动的通知
 */
public interface ConcentrateGroupFragmentContract extends BaseContract {

    interface View extends BaseContract.View {
        void updateSliderAds(List<Advertisement> advertisementList);

        /**
         * isClear：第一页（整表换掉）；groupChatList 是已载入的全部群，newItemsNum 是这一页的条数
         */
        void updateGroupLists(boolean isClear, List<GroupChat> groupChatList, int newItemsNum);

        /**
         * isClear tells whether the failed request was a first-page load.
         */
        void updaterRequestFail(boolean isClear, String message);

        void updateJionGroup(String message);

        void updateEvent(ConcentrateGorupEvent concentrateGorupEvent);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestTopBinner();

        /**
         * isClear 为 true 时从第一页重新载入，否则载入下一页；keyword 为空时不按名字筛选
         */
        void requestConcentrateGroup(boolean isClear, String keyword);

        void jionGroup(long groupId);

        /**
         * Pairs with stopListetenEvent; while listening, each ConcentrateGorupEvent reaches
         * updateEvent.
         */
        void listenEvent();

        void stopListetenEvent();
    }
}
