/*
 * requestOrderList takes no arguments; the loaded orders come back to the view as a list through
 * showOrderList.
 */
package com.valrevio.kdtk.main.body.personal.order;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Order;

import java.util.List;

/**
 * 个人订单列表
 */
public interface PersonalOrderContract extends BaseContract {

    interface View extends BaseContract.View {

        void showOrderList(List<Order> orderLists);

        void showScoreSucc();
    }

    interface Presenter extends BaseContract.Presenter {

        void requestOrderList();
    }
}
