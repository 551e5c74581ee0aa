/*
 * Defines the MVP pair for address management. The presenter takes list positions from clicks and
 * results from the add and edit pages, and the view shows the list, opens those pages or returns a
 * chosen address.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.Address;

import java.util.List;

/**
 * 地址管理：列出、设为默认、编辑、删除、新增
 */
public interface ManageMyAddressContract extends BaseContract {

    interface View extends BaseContract.View {

        void updateAddresses(List<Address> allItems);

        void gotoNewAddressActivity();

        void gotoEditAddressActivity(Address addressToEdit);

        void setResultAddress(Address address);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 拉取地址列表，结果经 updateAddresses 交给页面
         */
        void requestAddresses();

        void clickedSetAsDefault(int position);

        void clickedEditItem(int position);

        void clickedDeleteItem(int position);

        void clickedNewAddress();

        void resultFromAddAddress();

        void resultFromEditAddress();
    }
}
