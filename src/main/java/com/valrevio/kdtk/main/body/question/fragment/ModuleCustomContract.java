/*
 * Extends the new-module contract with unlock actions (by share, by order, free for a list
 * position, and VIP with an expiry date), each paired with its own success callback on the view.
 */
package com.valrevio.kdtk.main.body.question.fragment;

public interface ModuleCustomContract extends ModuleNewContract {

    interface Presenter extends ModuleNewContract.Presenter {

        void unLockShare(int id);
        void unLockOrder(int id);
        void freeUnlock(int id,int position);
        void moduleVipUnlock(String id, String expireDate, int type);

    }

    interface View extends ModuleNewContract.View {

        void shwoShareSuss();

        void shwoOrderSuss();

        void freeUnlockSucc(int position);

        void moduleViplockScc();

    }
}
