package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.main.model.MajorsBean;

import java.util.List;

public interface SearchMajorContract extends BaseContract {

  interface View extends BaseContract.View {

    void updateSearchResult(boolean isRefresh, List<MajorsBean> majorList);
  }

  interface Presenter extends BaseContract.Presenter {

    /**
     * isRefresh reappears in View.updateSearchResult, marking a first page versus a later one.
     */
    void searchMajor(boolean isRefresh,String collegeCode,String majorName);
  }

}
