/*
 * Maps each of the three group service actions to one GroupApi call, handing the base request
 * method that observable together with the view method meant to receive its data.
 */
package com.valrevio.kdtk.main.body.group;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.network.GroupApi;

/**
 * 群服务页的 presenter：失败时提示服务器的消息
 */
public class MoreServicepresenter extends BasePresenter<MoreServiceContract.View> implements MoreServiceContract.Presenter {

    @Override
    public void requestGroupMember(int groupId) {
        request(GroupApi.getGroupMember(groupId), MoreServiceContract.View::updateShow);
    }

    @Override
    public void requestQuitGroup(int groupId) {
        // For quitting, the view method takes the response as a message string.
        request(GroupApi.quitGroup(groupId), MoreServiceContract.View::quitGroup);
    }

    @Override
    public void requestCookies() {
        request(GroupApi.getWritingTreasure(), MoreServiceContract.View::updateWriteTreasure);
    }
}
