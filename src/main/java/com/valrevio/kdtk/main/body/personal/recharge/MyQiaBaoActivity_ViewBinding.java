/*
 * Wires MyQiaBaoActivity to its layout. The constructor fills tvTitle and tvPrice and sends clicks
 * on the back area to target.onClick. unbind undoes all of this, once.
 */
package com.valrevio.kdtk.main.body.personal.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of MyQiaBaoActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class MyQiaBaoActivity_ViewBinding implements Unbinder {
  private MyQiaBaoActivity target;

  private View viewRlLeftBack;

  @UiThread
  public MyQiaBaoActivity_ViewBinding(MyQiaBaoActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQiaBaoActivity_ViewBinding(final MyQiaBaoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvPrice is looked up by the id textView7, not by an id matching the field name.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_left_back, "method 'onClick'");
    viewRlLeftBack = view;
    // Rapid repeated clicks are filtered by DebouncingOnClickListener before they reach
    // target.onClick.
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
    MyQiaBaoActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;

    viewRlLeftBack.setOnClickListener(null);
    viewRlLeftBack = null;
  }
}
