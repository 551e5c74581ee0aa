/*
 * Binds SetSubjectActivity's recycler view and title and sends clicks on back and finish to the
 * activity's single onClick; unbind reverses all of it.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick members of
 * SetSubjectActivity (no annotation processor runs in this build; ButterKnife.bind finds this
 * class by its name).
 */
public class SetSubjectActivity_ViewBinding implements Unbinder {
  private SetSubjectActivity target;

  private View viewBack;

  private View viewFinish;

  @UiThread
  public SetSubjectActivity_ViewBinding(SetSubjectActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSubjectActivity_ViewBinding(final SetSubjectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or of another type; the quoted text
    // names the member in that message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.subject_rcy, "field 'mRecyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    // Debouncing listener, so a rapid second tap is dropped instead of calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    viewFinish = view;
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
    SetSubjectActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.title = null;

    // Detaching listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
