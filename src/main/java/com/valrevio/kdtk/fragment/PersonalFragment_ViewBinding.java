/*
 * Binds the views of a PersonalFragment layout to the fragment's fields and wires five clickable
 * views to its single onClick; unbind undoes all of it. The constructor looks up each view by id
 * and stores it on the target. For clickable views it also keeps the view in a field of its own,
 * so unbind can detach the listener later. unbind may run only once: it clears the target, nulls
 * every bound field and removes the listeners.
 */
package com.valrevio.kdtk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is how a second unbind is detected.
   */
  private PersonalFragment target;
  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View viewUserAvatarView;
  private View viewIvScan;
  private View viewClMe;
  private View viewRlMsg;
  private View viewClMyQianbao;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in source. The quoted text names the field
    // in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.user_avatar_view, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.user_avatar_view, "field 'ivHead'", ImageView.class);
    viewUserAvatarView = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one another, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same target.onClick, which has to tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    // The view id is tv_maior while the field is tvMajor. The id must match the layout as written.
    target.tvMajor = Utils.findRequiredViewAsType(source, R.id.tv_maior, "field 'tvMajor'", TextView.class);
    target.tvCollege = Utils.findRequiredViewAsType(source, R.id.tv_college, "field 'tvCollege'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mToolbarTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.presonal_list, "field 'mRecycleView'", RecyclerView.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tvMsgNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.img_icon_vip = Utils.findRequiredViewAsType(source, R.id.img_icon_vip, "field 'img_icon_vip'", ImageView.class);
    target.mTextSwitcher = Utils.findRequiredViewAsType(source, R.id.text_switcher, "field 'mTextSwitcher'", TextSwitcher.class);
    // cl_me, rl_msg and cl_my_qianbao are click targets only, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.cl_me, "method 'onClick'");
    viewClMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg, "method 'onClick'");
    viewRlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_my_qianbao, "method 'onClick'");
    viewClMyQianbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // A second call throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views that no longer exist.
    target.toolbar = null;
    target.ivHead = null;
    target.tvMajor = null;
    target.tvCollege = null;
    target.tvName = null;
    target.mToolbarTitle = null;
    target.tvCount = null;
    target.mRecycleView = null;
    target.tvMsgNum = null;
    target.ivScan = null;
    target.tvVipName = null;
    target.img_icon_vip = null;
    target.mTextSwitcher = null;

    // Each listener is removed before its view is dropped, so the views no longer reach the
    // fragment through it.
    viewUserAvatarView.setOnClickListener(null);
    viewUserAvatarView = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewClMe.setOnClickListener(null);
    viewClMe = null;
    viewRlMsg.setOnClickListener(null);
    viewRlMsg = null;
    viewClMyQianbao.setOnClickListener(null);
    viewClMyQianbao = null;
  }
}
