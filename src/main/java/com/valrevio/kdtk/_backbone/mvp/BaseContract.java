package com.valrevio.kdtk._backbone.mvp;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

/**
 * MVP 基础约定：各页面的 XxxContract 继承它，其 View 与 Presenter 分别继承这里的 View 与 Presenter。
 */
public interface BaseContract {

    interface View {

        /**
         * 创建本页面的 Presenter，没有 Presenter 的页面返回 null
         */
        Presenter createPresenter();

        Presenter getPresenter();

        void showEmptyView(int imgResId, @Nullable String text);

        void hideEmptyView();

        void showLoadingView();

        /**
         * @param isForce true 时不论之前调用了几次 showLoadingView 都立即关闭
         */
        void hideLoadingView(boolean isForce);

        void showErrorMessage(String message);

        void showToast(String message);

        void showAlert(String title, String message, DialogInterface.OnClickListener onClick);

        void showChoice(String title, String message,
                        String positiveText, DialogInterface.OnClickListener positiveClick,
                        String negativeText, DialogInterface.OnClickListener negativeClick);
    }

    /**
     * 不带类型参数：各页面的 XxxContract.Presenter 直接继承它（extends BaseContract.Presenter），
     * 其实现类同时继承 BasePresenter<XxxContract.View>
     */
    interface Presenter {

        void attachView(View view);

        /**
         * 页面销毁时调用，取消所有未完成的订阅
         */
        void detachView();
    }
}
