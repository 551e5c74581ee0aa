/*
 * Finds five views of ExamReportActivity and stores them in its fields, then routes four buttons
 * to the activity's onClick. Lookups start at the decor view unless a root is given. unbind clears
 * both the fields and the listeners, once per binding.
 */
package com.valrevio.kdtk.main.body.question.exam.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.valrevio.kdtk.main.widget.magicprogress.MagicProgressCircle;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of ExamReportActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class ExamReportActivity_ViewBinding implements Unbinder {
  private ExamReportActivity target;

  private View viewTitleBack;

  private View viewBtnWrongQuestion;

  private View viewBtnRightQuestion;

  private View viewTvFinish;

  @UiThread
  public ExamReportActivity_ViewBinding(ExamReportActivity target) {
    // Defaults to the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamReportActivity_ViewBinding(final ExamReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must carry these ids with these classes.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", MagicProgressCircle.class);
    // Field and id names differ here: tvRateBig comes from tv_zhengquelv and rcv_gird_answer from
    // fr_all_course_rv_custom, so renaming a layout id means changing these lines.
    target.tvRateBig = Utils.findRequiredViewAsType(source, R.id.tv_zhengquelv, "field 'tvRateBig'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.rcv_gird_answer = Utils.findRequiredViewAsType(source, R.id.fr_all_course_rv_custom, "field 'rcv_gird_answer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    viewTitleBack = view;
    // A debounced click is dropped while a reset from an earlier debounced click is still pending,
    // so a double tap calls onClick once.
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
    ExamReportActivity target = this.target;
    // Unbinding twice throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null after unbind, so code running later must not read
    // them.
    target.tv_title = null;
    target.progressCircle = null;
    target.tvRateBig = null;
    target.tv_rate = null;
    target.rcv_gird_answer = null;

    // Removing each listener stops the views from holding on to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewBtnWrongQuestion.setOnClickListener(null);
    viewBtnWrongQuestion = null;
    viewBtnRightQuestion.setOnClickListener(null);
    viewBtnRightQuestion = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
  }
}
