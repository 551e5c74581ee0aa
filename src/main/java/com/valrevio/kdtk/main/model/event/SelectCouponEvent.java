/*
 * Event wrapping the chosen MyCouponModel in a final field, so the reference cannot be swapped
 * after the event is built.
 */
package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.main.model.MyCouponModel;

/**
 * 选中的优惠券（选择优惠券页在 EventBus 上发出，确认订单页收听）
 */
public class SelectCouponEvent {

    private final MyCouponModel myCouponModel;

    public SelectCouponEvent(MyCouponModel myCouponModel) {
        this.myCouponModel = myCouponModel;
    }

    public MyCouponModel getMyCouponModel() {
        return myCouponModel;
    }
}
