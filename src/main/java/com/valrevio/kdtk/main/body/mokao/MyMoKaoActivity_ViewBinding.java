/*
 * Binds MyMoKaoActivity's recycler, title and empty-state views, and routes clicks on the left
 * title-bar icon to its onClick, which finishes the activity. unbind clears the fields, removes
 * the click listener and drops the target, so calling it twice throws.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.widget.recycleview.nestedrecycleview.NestRecyclerView;

public class MyMoKaoActivity_ViewBinding implements Unbinder {
  private MyMoKaoActivity target;

  private View view2131755826;

  @UiThread
  public MyMoKaoActivity_ViewBinding(MyMoKaoActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMoKaoActivity_ViewBinding(final MyMoKaoActivity target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'mRecylerView'", NestRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'title'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.rl_none, "field 'noData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
    // The clicked view is kept so unbind can remove its listener.
    view2131755826 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession,
    // limiting repeated finish calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMoKaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.title = null;
    target.noData = null;

    view2131755826.setOnClickListener(null);
    view2131755826 = null;
  }
}
