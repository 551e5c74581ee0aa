package com.valrevio.kdtk.main.body.group;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.model.Member;
import com.valrevio.kdtk.main.model.WritingTreasure;
import com.valrevio.kdtk.main.network.GroupApi;

import java.util.List;

import rx.Subscription;

/**
 * 群服务页的 presenter：失败时提示服务器的消息
 */
public class MoreServicepresenter extends BasePresenter<MoreServiceContract.View> implements MoreServiceContract.Presenter {

    @Override
    public void requestGroupMember(int groupId) {
        Subscription subs = GroupApi.getGroupMember(groupId).subscribe(new ApiSubscriber<List<Member>>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().showToast(msg);
                }
            }

            @Override
            protected void success(List<Member> data) {
                if (isViewAttached()) {
                    getView().updateShow(data);
                }
            }
        });
        addSubscription(subs);
    }

    @Override
    public void requestQuitGroup(int groupId) {
        Subscription subs = GroupApi.quitGroup(groupId).subscribe(new ApiSubscriber<String>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().showToast(msg);
                }
            }

            @Override
            protected void success(String data) {
                if (isViewAttached()) {
                    getView().quitGroup(data);
                }
            }
        });
        addSubscription(subs);
    }

    @Override
    public void requestCookies() {
        Subscription subs = GroupApi.getWritingTreasure().subscribe(new ApiSubscriber<WritingTreasure>() {
            @Override
            protected void error(String msg, Throwable e) {
                if (isViewAttached()) {
                    getView().showToast(msg);
                }
            }

            @Override
            protected void success(WritingTreasure data) {
                if (isViewAttached()) {
                    getView().updateWriteTreasure(data);
                }
            }
        });
        addSubscription(subs);
    }
}
