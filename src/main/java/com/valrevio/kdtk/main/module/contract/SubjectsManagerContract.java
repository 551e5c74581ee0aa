/*
 * Declares the MVP pair for managing subjects. The Presenter loads the list by type and selected
 * id, saves a custom code, and loads ads for a position. The View gets the lists, a failure
 * signal, a category refresh and ad data.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.module.model.ChannelEntity;

import java.util.List;

public interface SubjectsManagerContract extends BaseContract {
  interface View extends BaseContract.View {

    void updateZipSelectList(List<MultipleItem> list);

    /**
     * Accepts a list of any ChannelEntity subtype.
     */
    void updateSelectList(List<? extends ChannelEntity> list);

    /**
     * Takes no message, so the View learns only that a request failed.
     */
    void fail();

    void notifyData(String categoryId);

    void showAdvertisData(List<TiKuMainAdvertis> data);
  }

  interface Presenter extends BaseContract.Presenter {

    void requestZipData(int type,int selectId);

    void saveCustome(String code);

    void requestAdvertis(int positionId);
  }

}
