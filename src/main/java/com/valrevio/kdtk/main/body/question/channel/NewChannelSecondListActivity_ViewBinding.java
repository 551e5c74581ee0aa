/*
 * Binds NewChannelSecondListActivity's views. The constructor finds the recycler view and title
 * text by id, checks them against their field types, and wires the back layout to the activity's
 * onClick through a debouncing listener. unbind reverses this by clearing those fields and the
 * click listener.
 */
package com.valrevio.kdtk.main.body.question.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class NewChannelSecondListActivity_ViewBinding implements Unbinder {
  private NewChannelSecondListActivity target;

  private View view2131755826;

  @UiThread
  public NewChannelSecondListActivity_ViewBinding(NewChannelSecondListActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewChannelSecondListActivity_ViewBinding(final NewChannelSecondListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sencond_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tVtitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tVtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    // The back view is kept so unbind can remove its listener later.
    view2131755826 = view;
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
    NewChannelSecondListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tVtitle = null;

    view2131755826.setOnClickListener(null);
    view2131755826 = null;
  }
}
