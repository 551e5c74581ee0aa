/*
 * Base fragment for MVP screens. onCreate creates and attaches the presenter, and onDestroy
 * detaches it. Each view callback is forwarded to the hosting activity when that activity itself
 * implements BaseContract.View. With any other host, only toasts appear directly and the other
 * calls do nothing. A detached fragment does nothing at all. Also checks whether an app is
 * installed.
 */
package com.valrevio.kdtk._backbone.mvp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * MVP Fragment 基类：创建并关联 Presenter；BaseContract.View 的通用实现交给宿主页面（BaseActivity），
 * 宿主不是 BaseActivity 时只弹出提示。
 */
public abstract class BaseFragment<P extends BaseContract.Presenter> extends Fragment
        implements BaseContract.View {

    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public abstract P createPresenter();

    @Override
    public P getPresenter() {
        return presenter;
    }

    /**
     * The host is looked up on every call because it changes across attach and detach. This gives
     * null while detached or when the host does not implement the view interface.
     */
    @Nullable
    private BaseContract.View hostView() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseContract.View ? (BaseContract.View) activity : null;
    }

    @Override
    public void showEmptyView(int imgResId, @Nullable String text) {
        BaseContract.View host = hostView();
        if (host != null) {
            host.showEmptyView(imgResId, text);
        }
    }

    @Override
    public void hideEmptyView() {
        BaseContract.View host = hostView();
        if (host != null) {
            host.hideEmptyView();
        }
    }

    @Override
    public void showLoadingView() {
        // Loading uses the host's counter, so this fragment's shows and hides pair up with the
        // activity's own.
        BaseContract.View host = hostView();
        if (host != null) {
            host.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView(boolean isForce) {
        BaseContract.View host = hostView();
        if (host != null) {
            host.hideLoadingView(isForce);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToast(String message) {
        BaseContract.View host = hostView();
        if (host != null) {
            host.showToast(message);
        } else if (getActivity() != null) {
            android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAlert(String title, String message, DialogInterface.OnClickListener onClick) {
        BaseContract.View host = hostView();
        if (host != null) {
            host.showAlert(title, message, onClick);
        }
    }

    @Override
    public void showChoice(String title, String message,
                           String positiveText, DialogInterface.OnClickListener positiveClick,
                           String negativeText, DialogInterface.OnClickListener negativeClick) {
        BaseContract.View host = hostView();
        if (host != null) {
            host.showChoice(title, message, positiveText, positiveClick, negativeText, negativeClick);
        }
    }

    /** 是否装有某个应用（QQ 客服等）；包名为空时为 false */
    public boolean checkApkExist(android.content.Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
            // NameNotFoundException means the package is not present.
            context.getPackageManager().getApplicationInfo(packageName,
                    android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
