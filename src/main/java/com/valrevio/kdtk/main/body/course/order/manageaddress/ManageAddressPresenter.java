/*
 * Adds only an edit flag to the inherited address presenter. The flag starts false, and each click
 * flips it. An attached view is then told the new value, so the first click sends true.
 */
package com.valrevio.kdtk.main.body.course.order.manageaddress;

import com.valrevio.kdtk.main.module.presenter.ManageMyAddressPresenter;

/**
 * 列表、默认、编辑、删除、新增都沿用 ManageMyAddressPresenter；这里只管编辑开关
 */
public class ManageAddressPresenter extends ManageMyAddressPresenter implements ManageAddressContract.Presenter {

    private boolean isEdit = false;

    @Override
    public void clickedIsEdit() {
        isEdit = !isEdit;
        if (isViewAttached()) {
            ((ManageAddressContract.View) getView()).updateIsEdit(isEdit);
        }
    }
}
