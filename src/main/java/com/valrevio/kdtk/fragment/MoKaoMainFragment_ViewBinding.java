/*
 * Finds the tab layout and view pager of a MoKaoMainFragment by id in the given root view and
 * clears both fields when unbinding.
 */
package com.valrevio.kdtk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class MoKaoMainFragment_ViewBinding implements Unbinder {
  private MoKaoMainFragment target;

  @UiThread
  public MoKaoMainFragment_ViewBinding(MoKaoMainFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type; the quoted field name shows up
    // in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab, "field 'mTabLayout'", TabLayout.class);
    target.collectVp = Utils.findRequiredViewAsType(source, R.id.collect_vp, "field 'collectVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoKaoMainFragment target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields drops the fragment's references to these views.
    target.mTabLayout = null;
    target.collectVp = null;
  }
}
