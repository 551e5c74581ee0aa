/*
 * Extends the current address contract with one edit toggle: the presenter flips between managing
 * and done, and the view receives the new state after each flip.
 */
package com.valrevio.kdtk.main.body.course.order.manageaddress;

import com.valrevio.kdtk.main.module.contract.ManageMyAddressContract;

/**
 * 旧的地址管理页：现行 ManageMyAddressContract 之外多一个"管理/完成"编辑开关
 */
public interface ManageAddressContract {

    interface View extends ManageMyAddressContract.View {

        void updateIsEdit(boolean isEdit);
    }

    interface Presenter extends ManageMyAddressContract.Presenter {

        /**
         * 切换编辑状态，结果经 updateIsEdit 交给页面
         */
        void clickedIsEdit();
    }
}
