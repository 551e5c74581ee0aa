/*
 * Presenter for the notification center view; it adds nothing to BasePresenter's own members.
 */
package com.valrevio.kdtk.main.body.me.notificationcenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

public class NotificationCenterPresenter extends BasePresenter<NotificationCenterContract.View>
        implements NotificationCenterContract.Presenter {
}
