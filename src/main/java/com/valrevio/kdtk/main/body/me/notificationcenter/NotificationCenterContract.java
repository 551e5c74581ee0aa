/*
 * Contract for a message-centre debug screen: the page fills its own sample list and only needs
 * refresh.
 */
package com.valrevio.kdtk.main.body.me.notificationcenter;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 消息中心（调试页）：列表由页面自己用假数据填，presenter 不请求什么
 */
public interface NotificationCenterContract extends BaseContract {

    interface View extends BaseContract.View {

        void refresh();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
