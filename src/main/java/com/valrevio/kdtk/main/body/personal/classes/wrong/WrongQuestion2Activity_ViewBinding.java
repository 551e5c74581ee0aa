/*
 * Attaches WrongQuestion2Activity's view fields and back-button click, and detaches them in
 * unbind. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each required view by id, assigns it to the activity field and keeps the back button so
 * unbind can clear its listener.
 */
package com.valrevio.kdtk.main.body.personal.classes.wrong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.valrevio.kdtk.R;

public class WrongQuestion2Activity_ViewBinding implements Unbinder {
  private WrongQuestion2Activity target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View view2131755826;

  @UiThread
  public WrongQuestion2Activity_ViewBinding(WrongQuestion2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongQuestion2Activity_ViewBinding(final WrongQuestion2Activity target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.fr_course_catalog_rv, "field 'mRecylerView'", SwipeMenuRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.include_topbar_ll, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131755826 = view;
    // The listener forwards to the activity's onClick, with quick repeat taps debounced.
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
    WrongQuestion2Activity target = this.target;
    // unbind is allowed once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.title = null;
    target.toolbar = null;

    view2131755826.setOnClickListener(null);
    view2131755826 = null;
  }
}
