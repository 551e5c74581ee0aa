/*
 * Declares the coupon-picker MVP pair: the presenter fetches coupons for a business type, an id
 * and an upgrade flag, and the view receives them in updateUseCoupon.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MyCouponModel;

import java.util.List;

public interface SelectCouponContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * The list may mix usable and unusable coupons; the view sorts them itself.
         */
        void updateUseCoupon(List<MyCouponModel> myCouponModelLists);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * 拉取列表数据
         */
        void resuqestUseCoupon(int bizType, int bizId, int upGrade);
    }
}
