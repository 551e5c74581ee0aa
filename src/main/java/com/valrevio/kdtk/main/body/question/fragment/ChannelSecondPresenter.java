package com.valrevio.kdtk.main.body.question.fragment;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;

/**
 * 二级频道页的 presenter：the page gets its data through ChannelSecondFragment.setBundle and asks
 * for nothing.
 */
public class ChannelSecondPresenter extends BasePresenter<ChannelSecondContract.View>
        implements ChannelSecondContract.Presenter {
}
