/*
 * Base activity for MVP screens. onCreate asks the subclass for its presenter and attaches this
 * activity as the presenter's view. onDestroy force-closes the loading dialog before detaching the
 * presenter. The shared view callbacks are toasts, a counted loading dialog, and alert and choice
 * dialogs. Loading, hiding and toast calls made off the main thread are posted back to it.
 */
package com.valrevio.kdtk._backbone.mvp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * MVP 页面基类：创建并关联 Presenter，提供 BaseContract.View 的通用实现（提示、加载框、对话框）。
 */
public abstract class BaseActivity<P extends BaseContract.Presenter> extends AppCompatActivity
        implements BaseContract.View {

    /**
     * This is null when createPresenter returns null, and every lifecycle use checks for that.
     */
    private P presenter;

    private ProgressDialog loadingDialog;

    /**
     * showLoadingView 未配对 hideLoadingView 的次数，归零时才关闭加载框
     */
    private int loadingCount;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists once super.onCreate returns, so subclass code after that call can
        // use getPresenter.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The forced hide resets the counter and dismisses the dialog, so it is not left showing
        // on a destroyed activity.
        hideLoadingView(true);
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

    @Override
    public void showEmptyView(int imgResId, @Nullable String text) {
        // 通用页面没有空视图，由有空视图的页面自行覆盖
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void showLoadingView() {
        // 请求的 doOnSubscribe / doOnTerminate 可能在 IO 线程上回调：转到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::showLoadingView);
            return;
        }
        // The count goes up even while finishing so that later hides stay paired. For example, two
        // shows and then one hide keep the dialog up, and the second hide closes it.
        loadingCount++;
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, and the user cannot dismiss it with back.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中…");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingView(boolean isForce) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> hideLoadingView(isForce));
            return;
        }
        if (isForce) {
            loadingCount = 0;
        } else if (loadingCount > 0) {
            loadingCount--;
        }
        if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToast(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showToast(message));
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlert(String title, String message, DialogInterface.OnClickListener onClick) {
        // No dialog is shown once the activity is finishing. The same check guards showChoice.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onClick)
                .show();
    }

    @Override
    public void showChoice(String title, String message,
                           String positiveText, DialogInterface.OnClickListener positiveClick,
                           String negativeText, DialogInterface.OnClickListener negativeClick) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveClick)
                .setNegativeButton(negativeText, negativeClick)
                .show();
    }
}
