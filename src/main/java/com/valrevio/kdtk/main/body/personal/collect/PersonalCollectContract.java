/*
 * Both nested interfaces add nothing to BaseContract, so the page uses only the base view and
 * presenter members.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 收藏页（PersonalCollectActivity）：页面不请求数据，三个页签各自取自己的收藏，所以没有自己的回调
 */
public interface PersonalCollectContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presneter extends BaseContract.Presenter {
    }
}
