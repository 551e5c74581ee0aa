/*
 * Pairs a paged coupon request, keyed by status, with list and failure callbacks, and pairs a
 * content request by type with updateAppContent.
 */
package com.valrevio.kdtk.main.body.personal.coupon;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.AppContent;
import com.valrevio.kdtk.main.model.MyCouponModel;

import java.util.List;

/**
 * 我的优惠券：按状态（0 未使用、1 已使用、2 已过期）分页的列表，及使用说明
 */
public interface CouponContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateAppContent(AppContent appContent);

        /**
         * @param isClear         是否为刷新（第一页）
         * @param courseLists     到目前为止取到的全部优惠券
         * @param newLoadDataSize 这一页新取到的条数
         */
        void updateMyCouponList(boolean isClear, List<MyCouponModel> courseLists, int newLoadDataSize);

        /**
         * isClear repeats the request's refresh flag, so the view can tell a failed refresh from a
         * failed load-more.
         */
        void updateCollectFail(boolean isClear, String errMsg);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestMyCouponList(boolean isRefresh, int status);

        void updateAppContent(int type);
    }
}
