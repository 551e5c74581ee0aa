/*
 * View and Presenter add nothing to BaseContract, so the host screen uses only the base contract's
 * methods.
 */
package com.valrevio.kdtk.main.module.contract;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

/**
 * 选择报考院校/专业的宿主页面：列表与请求都在其中的 Fragment 里
 */
public interface SetTargetMajorContract extends BaseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
