package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;
import com.valrevio.kdtk.main.model.MyCouponModel;

/**
 * 确认订单时选中的优惠券
 */
public class SelectCouponEvent implements EventModel {

    private MyCouponModel myCouponModel;

    public SelectCouponEvent(MyCouponModel myCouponModel) {
        this.myCouponModel = myCouponModel;
    }

    public MyCouponModel getMyCouponModel() {
        return myCouponModel;
    }
}
