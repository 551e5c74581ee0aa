/*
 * Binds six views of the mock-exam report screen into the activity's fields and routes clicks on
 * four more views to its onClick. The constructor does every lookup at once against a source view,
 * and unbind later reverses that work. The four clickable views are kept in fields only so their
 * listeners can be removed at that point.
 */
package com.valrevio.kdtk.main.body.mokao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.widget.magicprogress.MagicProgressCircle;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of ExamMoKaoReportActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class ExamMoKaoReportActivity_ViewBinding implements Unbinder {
  private ExamMoKaoReportActivity target;

  private View viewBackImg;

  private View viewBtnWrongQuestion;

  private View viewBtnRightQuestion;

  private View viewTvFinish;

  @UiThread
  public ExamMoKaoReportActivity_ViewBinding(ExamMoKaoReportActivity target) {
    // Searches the whole window's decor view, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamMoKaoReportActivity_ViewBinding(final ExamMoKaoReportActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // holds another view type, so a layout change fails here at bind time rather than later with a
    // null.
    target.rcv_gird_answer = Utils.findRequiredViewAsType(source, R.id.fr_all_course_rv_custom, "field 'rcv_gird_answer'", RecyclerView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", MagicProgressCircle.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'tvTotalScore'", TextView.class);
    target.tvUserScore = Utils.findRequiredViewAsType(source, R.id.user_score, "field 'tvUserScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once; the clicked view is passed on so the one shared
    // onClick can tell the four apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wrong_question, "method 'onClick'");
    viewBtnWrongQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_question, "method 'onClick'");
    viewBtnRightQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    viewTvFinish = view;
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
    ExamMoKaoReportActivity target = this.target;
    // Calling unbind twice throws; target is cleared first, so the second call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv_gird_answer = null;
    target.progressCircle = null;
    target.tvTotalScore = null;
    target.tvUserScore = null;
    target.tvTime = null;
    target.tv_title = null;

    // Removing the listeners drops the anonymous listeners' references to the activity before the
    // view fields are cleared.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewBtnWrongQuestion.setOnClickListener(null);
    viewBtnWrongQuestion = null;
    viewBtnRightQuestion.setOnClickListener(null);
    viewBtnRightQuestion = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
  }
}
