/*
 * Loads addresses through OrderApi and maps each list-position click from the view to a server
 * change or to navigation. requestAddresses replaces the kept list and shows it; change sends one
 * request and reloads when it ends; returning from the add or edit screens reloads too. Loads and
 * changes each keep one subscription, and a new request cancels the still-running one of the same
 * kind.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.core.util.RxUtils;
import com.valrevio.kdtk.main.model.Address;
import com.valrevio.kdtk.main.module.contract.ManageMyAddressContract;
import com.valrevio.kdtk.main.network.OrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps the address list last shown, so the positions the view reports index into it. Every
 * change on the server (default, delete, add, edit) is followed by a fresh list.
 */
public class ManageMyAddressPresenter extends BasePresenter<ManageMyAddressContract.View> implements ManageMyAddressContract.Presenter {

    /**
     * Replaced as a whole by each successful load, never merged; a null response becomes an empty
     * list, so positions index a real list.
     */
    private List<Address> addresses = new ArrayList<>();

    /**
     * Latest load only; an older one still running is unsubscribed, so a late response cannot
     * overwrite newer data.
     */
    private Subscription addressesSubs;

    /**
     * Latest change only, cancelled the same way when another change starts.
     */
    private Subscription changeSubs;

    @Override
    public void requestAddresses() {
        if (RxUtils.checkSubscribing(addressesSubs)) {
            addressesSubs.unsubscribe();
        }
        // doOnSubscribe calls getView() without a check, so loads must start while the view is
        // attached; the terminate hook and both callbacks check first.
        addressesSubs = OrderApi.getAddresses()
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoadingView(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Address>>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    protected void success(List<Address> data) {
                        addresses = data == null ? new ArrayList<Address>() : data;
                        if (isViewAttached()) {
                            getView().updateAddresses(addresses);
                        }
                    }
                });
        addSubscription(addressesSubs);
    }

    @Override
    public void clickedSetAsDefault(int position) {
        // The Address in the kept list is changed in place, so it shows as default even if the
        // edit fails, until the reload after the change replaces the list.
        Address address = addresses.get(position);
        address.setDef(true);
        change(OrderApi.editAddress(address));
    }

    @Override
    public void clickedEditItem(int position) {
        getView().gotoEditAddressActivity(addresses.get(position));
    }

    @Override
    public void clickedDeleteItem(int position) {
        // Only the id of the item at position is sent; the kept list is not touched until the
        // reload.
        change(OrderApi.deleteAddress(addresses.get(position).getId()));
    }

    @Override
    public void clickedNewAddress() {
        getView().gotoNewAddressActivity();
    }

    @Override
    public void resultFromAddAddress() {
        requestAddresses();
    }

    @Override
    public void resultFromEditAddress() {
        requestAddresses();
    }

    /**
     * Sends one change; the list is reloaded after it succeeds, a refusal only shows its message.
     */
    private void change(rx.Observable<Object> request) {
        if (RxUtils.checkSubscribing(changeSubs)) {
            changeSubs.unsubscribe();
        }
        changeSubs = request
                .doOnSubscribe(() -> getView().showLoadingView())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoadingView(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void error(String msg, Throwable e) {
                        if (isViewAttached()) {
                            getView().showErrorMessage(msg);
                        }
                        // A failed change reloads as well, so flags set locally before sending,
                        // such as def, give way to the server's list.
                        requestAddresses();
                    }

                    @Override
                    protected void success(Object data) {
                        requestAddresses();
                    }
                });
        addSubscription(changeSubs);
    }
}
