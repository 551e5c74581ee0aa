package com.valrevio.kdtk._backbone.mvp;

/**
 * 懒加载 Fragment 基类：子类在准备好数据视图时置 isPrepared，并在 lazyLoad 中判断
 * {@code !isPrepared || (isLazyLoad() && !isVisible)} 决定是否加载；页面对用户可见时会再次调用 lazyLoad。
 */
public abstract class BaseLazyFragment<P extends BaseContract.Presenter> extends BaseImmerseFragment<P> {

    /**
     * 视图与数据是否已准备好
     */
    protected boolean isPrepared;

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 是否只在可见时加载
     */
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * 加载数据，由子类实现
     */
    protected void lazyLoad() {
    }
}
