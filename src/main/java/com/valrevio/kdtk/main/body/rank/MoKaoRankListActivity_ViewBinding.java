/*
 * Connects MoKaoRankListActivity to its layout. The constructor looks up each annotated view by
 * id, stores it in the matching activity field, and wires the back button to the activity's
 * onClick. unbind reverses this by nulling every field and removing the click listener, and it may
 * run only once per binding. ButterKnife.bind(this) in the activity's onCreate creates this
 * object, so the fields are usable only after that call.
 */
package com.valrevio.kdtk.main.body.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

public class MoKaoRankListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second call can be detected.
   */
  private MoKaoRankListActivity target;

  /**
   * Back button kept so that unbind can detach its listener.
   */
  private View view7f0b0070;

  @UiThread
  public MoKaoRankListActivity_ViewBinding(MoKaoRankListActivity target) {
    // Activity form: searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoKaoRankListActivity_ViewBinding(final MoKaoRankListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field text in its message, if the id is absent
    // or the view has the wrong type. A layout change therefore fails here rather than later with
    // a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mokao_rank_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // toolbar is typed as a plain View, so no type check is made for it.
    target.toolbar = Utils.findRequiredView(source, R.id.top_title_bar, "field 'toolbar'");
    target.ivHeadOne = Utils.findRequiredViewAsType(source, R.id.top_one, "field 'ivHeadOne'", ImageView.class);
    target.tvOneName = Utils.findRequiredViewAsType(source, R.id.top_one_name, "field 'tvOneName'", TextView.class);
    target.tvOneScore = Utils.findRequiredViewAsType(source, R.id.top_one_score, "field 'tvOneScore'", TextView.class);
    target.ivHeadTwo = Utils.findRequiredViewAsType(source, R.id.top_two, "field 'ivHeadTwo'", ImageView.class);
    target.tvTwoName = Utils.findRequiredViewAsType(source, R.id.top_two_name, "field 'tvTwoName'", TextView.class);
    target.tvTwoScore = Utils.findRequiredViewAsType(source, R.id.top_two_score, "field 'tvTwoScore'", TextView.class);
    target.ivHeadThree = Utils.findRequiredViewAsType(source, R.id.top_three, "field 'ivHeadThree'", ImageView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.one_img, "field 'imgOne'", ImageView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.two_img, "field 'imgTwo'", ImageView.class);
    target.imgTree = Utils.findRequiredViewAsType(source, R.id.three_img, "field 'imgTree'", ImageView.class);
    target.tvThreeName = Utils.findRequiredViewAsType(source, R.id.top_three_name, "field 'tvThreeName'", TextView.class);
    target.tvThreeScore = Utils.findRequiredViewAsType(source, R.id.top_three_score, "field 'tvThreeScore'", TextView.class);
    target.myRankView = Utils.findRequiredViewAsType(source, R.id.ly_my_rank, "field 'myRankView'", CardView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.name, "field 'myName'", TextView.class);
    target.myRank = Utils.findRequiredViewAsType(source, R.id.number, "field 'myRank'", TextView.class);
    target.myIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'myIcon'", ImageView.class);
    target.myScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'myScore'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The description names the method, because the back button is bound only to onClick and has
    // no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0b0070 = view;
    // The debouncing listener drops rapid repeat clicks before passing one on to target.onClick.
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
    MoKaoRankListActivity target = this.target;
    // Checked and cleared before the fields, so calling unbind twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.ivHeadOne = null;
    target.tvOneName = null;
    target.tvOneScore = null;
    target.ivHeadTwo = null;
    target.tvTwoName = null;
    target.tvTwoScore = null;
    target.ivHeadThree = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgTree = null;
    target.tvThreeName = null;
    target.tvThreeScore = null;
    target.myRankView = null;
    target.myName = null;
    target.myRank = null;
    target.myIcon = null;
    target.myScore = null;
    target.tvName = null;

    // Detaching the listener drops the back button's reference to the activity held by the
    // listener.
    view7f0b0070.setOnClickListener(null);
    view7f0b0070 = null;
  }
}
