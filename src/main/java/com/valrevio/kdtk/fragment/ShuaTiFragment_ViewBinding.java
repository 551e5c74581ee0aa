/*
 * Connects the views of ShuaTiFragment's layout to the fragment's fields and sends clicks on five
 * of them to the fragment's single onClick(View). The constructor does all lookups at once: a
 * required id that is missing, or a view of the wrong type, fails there with a message naming the
 * field. The five clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind clears everything and may run only once.
 */
package com.valrevio.kdtk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class ShuaTiFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, so null means the bindings are already cleared.
   */
  private ShuaTiFragment target;

  /**
   * These five hold the views that got click listeners, so unbind can still reach them after the
   * fragment's fields are cleared.
   */
  private View viewClFirstVip;
  private View viewIvVipCard;
  private View viewVVipTabBg;
  private View viewClTop;
  private View viewIvVip;

  @UiThread
  public ShuaTiFragment_ViewBinding(final ShuaTiFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.home_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    // The same view backs the field ivVip and a click listener, so it is looked up once and then
    // cast, not found twice.
    view = Utils.findRequiredView(source, R.id.iv_vip_card, "field 'ivVip' and method 'onClick'");
    target.ivVip = Utils.castView(view, R.id.iv_vip_card, "field 'ivVip'", ImageView.class);
    viewIvVipCard = view;
    // Each listener closes over the final target, so a view keeps the fragment reachable until
    // unbind removes the listener; the debouncing base suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVipRight' and method 'onClick'");
    target.ivVipRight = Utils.castView(view, R.id.iv_vip, "field 'ivVipRight'", ImageView.class);
    viewIvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_vip, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab, "field 'mTabLayout'", TabLayout.class);
    target.collectVp = Utils.findRequiredViewAsType(source, R.id.collect_vp, "field 'collectVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.cl_first_vip, "field 'clFirstVip' and method 'onClick'");
    target.clFirstVip = Utils.castView(view, R.id.cl_first_vip, "field 'clFirstVip'", ConstraintLayout.class);
    viewClFirstVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vFirstVip is a plain View field, so no cast step is needed here.
    view = Utils.findRequiredView(source, R.id.v_vip_tab_bg, "field 'vFirstVip' and method 'onClick'");
    target.vFirstVip = view;
    viewVVipTabBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_top, "field 'clTop' and method 'onClick'");
    target.clTop = Utils.castView(view, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    viewClTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a second unbind call throws instead of clearing fields
    // twice.
    ShuaTiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views, so the fragment does not hold its old view
    // tree after unbind.
    target.appBarLayout = null;
    target.ivVip = null;
    target.ivVipRight = null;
    target.mRecyclerView = null;
    target.mTabLayout = null;
    target.collectVp = null;
    target.clFirstVip = null;
    target.vFirstVip = null;
    target.ivHead = null;
    target.clTop = null;
    target.tvName = null;
    target.tv_time = null;
    target.tvCount = null;

    // Removing the listeners cuts the link from each view back to the fragment held by its
    // closure.
    viewClFirstVip.setOnClickListener(null);
    viewClFirstVip = null;
    viewIvVipCard.setOnClickListener(null);
    viewIvVipCard = null;
    viewVVipTabBg.setOnClickListener(null);
    viewVVipTabBg = null;
    viewClTop.setOnClickListener(null);
    viewClTop = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
  }
}
