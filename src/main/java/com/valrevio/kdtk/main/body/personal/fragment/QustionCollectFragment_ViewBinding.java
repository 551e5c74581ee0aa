/*
 * Connects the fragment's annotated fields and its click handler to views found in the given root
 * view, failing if any required view is missing. unbind reverses this and may be called only once.
 */
package com.valrevio.kdtk.main.body.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;

public class QustionCollectFragment_ViewBinding implements Unbinder {
  private QustionCollectFragment target;

  private View createFileView;

  @UiThread
  public QustionCollectFragment_ViewBinding(final QustionCollectFragment target, View source) {
    this.target = target;

    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.fr_course_catalog_rv, "field 'mRecylerView'", SwipeMenuRecyclerView.class);
    target.rl_none = Utils.findRequiredViewAsType(source, R.id.rl_none, "field 'rl_none'", RelativeLayout.class);
    target.tvNoneTips = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tvNoneTips'", TextView.class);
    target.imgNoneIcon = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'imgNoneIcon'", ImageView.class);
    View view;
    // Wrapping the click in a DebouncingOnClickListener drops rapid repeat taps before they reach
    // the fragment's onClick, so a double tap does not open the create dialog twice.
    view = Utils.findRequiredView(source, R.id.create_file, "method 'onClick'");
    createFileView = view;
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
    QustionCollectFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.rl_none = null;
    target.tvNoneTips = null;
    target.imgNoneIcon = null;

    // Removes the listener so the view no longer holds a reference to the fragment.
    createFileView.setOnClickListener(null);
    createFileView = null;
  }
}
