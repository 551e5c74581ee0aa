/*
 * Fills MainPageNewActivity's tab layout, pager and VIP-tip text fields from its layout, and nulls
 * them again on unbind. The one-argument constructor searches the window's decor view.
 */
package com.valrevio.kdtk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.body.guide.MyViewPage;

public class MainPageNewActivity_ViewBinding implements Unbinder {
  private MainPageNewActivity target;

  @UiThread
  public MainPageNewActivity_ViewBinding(MainPageNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPageNewActivity_ViewBinding(MainPageNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing or has the wrong
    // view type, and the field name is in the message.
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tabMain'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", MyViewPage.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tishi, "field 'tvVip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.tabMain = null;
    target.vpMain = null;
    target.tvVip = null;
  }
}
