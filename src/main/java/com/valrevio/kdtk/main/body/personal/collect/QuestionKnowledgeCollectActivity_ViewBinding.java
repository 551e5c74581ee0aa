/*
 * Looks up the collect screen's title, tab strip, pager, VIP icon and top bar in a layout and
 * stores them in the activity's fields. It also routes clicks on the left top-bar icon to the
 * activity's onClick. The binding keeps the activity and the clicked view so that unbind can null
 * every field and detach the listener. unbind may run only once.
 */
package com.valrevio.kdtk.main.body.personal.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class QuestionKnowledgeCollectActivity_ViewBinding implements Unbinder {
  private QuestionKnowledgeCollectActivity target;

  private View clickedView;

  @UiThread
  public QuestionKnowledgeCollectActivity_ViewBinding(
      QuestionKnowledgeCollectActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionKnowledgeCollectActivity_ViewBinding(
      final QuestionKnowledgeCollectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.topbar_title_y, "field 'title'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab, "field 'mTabLayout'", TabLayout.class);
    target.collectVp = Utils.findRequiredViewAsType(source, R.id.collect_vp, "field 'collectVp'", ViewPager.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.img_vip_icon, "field 'vipImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.topbar_iv_left_y, "method 'onClick'");
    clickedView = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity.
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
    QuestionKnowledgeCollectActivity target = this.target;
    // A second unbind fails here because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mTabLayout = null;
    target.collectVp = null;
    target.vipImg = null;
    target.toolbar = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
