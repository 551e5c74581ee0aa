package com.valrevio.kdtk.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.been.UserList;

import java.util.List;

public interface UserListContract extends BaseContract {

    interface View extends BaseContract.View {

        /**
         * The parameter named allItems holds the list of users itself, not a count.
         */
        void updateUserList(boolean isRefresh, List<UserList> allItems, int newItemNum);
    }

    interface Presenter extends BaseContract.Presenter {

        void requestUserList(int type, boolean isRefresh, int simulateId, String unifiedSubjectId, String collegeSubjectId,String counselBookId);
    }
}
