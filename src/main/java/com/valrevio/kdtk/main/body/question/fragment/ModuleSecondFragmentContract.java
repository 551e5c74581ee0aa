package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 模块子项页：按顺序解锁
 */
public interface ModuleSecondFragmentContract extends BaseContract {

    interface View extends BaseContract.View {
        /**
         * The item is unlocked; the lock overlay goes away.
         */
        void showOrderLockSucc();
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Unlocks the item with the given id after the one before it was done.
         */
        void requestOrderLock(int id);
    }
}
