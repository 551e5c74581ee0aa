/*
 * Binds MoKaoDetialActivity's views by id onto the activity's fields. Four views, the sign-up
 * button, the time hint, the head layout and the back image, get debounced click listeners that
 * all call target.onClick. The view fields keep those four views so that unbind can detach their
 * listeners. unbind then nulls every bound field. Binding must happen after the layout is set,
 * because each required lookup throws when its id is absent.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class MoKaoDetialActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call therefore throws IllegalStateException.
   */
  private MoKaoDetialActivity target;

  /**
   * This field and the three after it hold the views that have click listeners, so unbind can
   * remove those listeners.
   */
  private View view2131756974;

  private View view2131756975;

  private View view2131756568;

  private View view2131755826;

  @UiThread
  public MoKaoDetialActivity_ViewBinding(MoKaoDetialActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoKaoDetialActivity_ViewBinding(final MoKaoDetialActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class. The quoted text names the
    // field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'toolbar'", FrameLayout.class);
    // The same view becomes both the tvBut field and a click source. Looking it up once and
    // casting it with castView avoids a second search.
    view = Utils.findRequiredView(source, R.id.baoming_but, "field 'tvBut' and method 'onClick'");
    target.tvBut = Utils.castView(view, R.id.baoming_but, "field 'tvBut'", TextView.class);
    view2131756974 = view;
    // DebouncingOnClickListener drops a rapid repeat click instead of calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.mokao_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mo_kao_time_tishi, "field 'tvTimeTiShi' and method 'onClick'");
    target.tvTimeTiShi = Utils.castView(view, R.id.mo_kao_time_tishi, "field 'tvTimeTiShi'", TextView.class);
    view2131756975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'tvCount'", TextView.class);
    target.headRecyclerView = Utils.findRequiredViewAsType(source, R.id.head_recylerView, "field 'headRecyclerView'", RecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mokao_state, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_mokao_title, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_mokao_score, "field 'tvScore'", TextView.class);
    target.tvMoKaoTime = Utils.findRequiredViewAsType(source, R.id.tv_mokao_time, "field 'tvMoKaoTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_mokao_num, "field 'tvNum'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_mokao_start_time, "field 'tvStartTime'", TextView.class);
    target.tvRankTime = Utils.findRequiredViewAsType(source, R.id.tv_mokao_start_rank_time, "field 'tvRankTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_head, "field 'clHead' and method 'onClick'");
    target.clHead = Utils.castView(view, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    view2131756568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_mokao_price, "field 'tvPrice'", TextView.class);
    // back_img is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    view2131755826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears target first, so that a repeated call fails at the null check. It then nulls each bound
   * field and finally detaches the four listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoKaoDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.vipImg = null;
    target.toolbar = null;
    target.tvBut = null;
    target.tvTime = null;
    target.tvTimeTiShi = null;
    target.tvDescription = null;
    target.imgTop = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.headRecyclerView = null;
    target.tvState = null;
    target.tvName = null;
    target.tvScore = null;
    target.tvMoKaoTime = null;
    target.tvNum = null;
    target.tvStartTime = null;
    target.tvRankTime = null;
    target.clHead = null;
    target.tvPrice = null;

    view2131756974.setOnClickListener(null);
    view2131756974 = null;
    view2131756975.setOnClickListener(null);
    view2131756975 = null;
    view2131756568.setOnClickListener(null);
    view2131756568 = null;
    view2131755826.setOnClickListener(null);
    view2131755826 = null;
  }
}
