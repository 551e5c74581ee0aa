/*
 * Presenter that adds nothing to BasePresenter, matching its empty contract.
 */
package com.valrevio.kdtk.main.module.presenter;

import com.valrevio.kdtk._backbone.mvp.BasePresenter;
import com.valrevio.kdtk.main.module.contract.SetTargetMajorContract;

public class SetTargetMajorPresenter extends BasePresenter<SetTargetMajorContract.View> implements SetTargetMajorContract.Presenter {
}
