/*
 * requestOrderDetail takes an order id; the loaded OrderDetail comes back to the view through
 * updateOrderDetail.
 */
package com.valrevio.kdtk.main.body.personal.order;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.OrderDetail;

/**
 * 订单详情
 */
public interface OrderDetailContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateOrderDetail(OrderDetail order);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestOrderDetail(int orderId);
    }
}
