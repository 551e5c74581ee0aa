/*
 * Binds MoKaoingFragment's recycler, empty-state layout and refresh layout to views found by id in
 * the given root, and clears them again on unbind. The target reference is dropped on unbind, so a
 * second call throws.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;

public class MoKaoingFragment_ViewBinding implements Unbinder {
  private MoKaoingFragment target;

  @UiThread
  public MoKaoingFragment_ViewBinding(MoKaoingFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view raises an error whose message uses the field
    // description passed here.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'mRecylerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.rl_none, "field 'noData'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mRefreshLayout'", ClassicSmoothRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoKaoingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.noData = null;
    target.mRefreshLayout = null;
  }
}
