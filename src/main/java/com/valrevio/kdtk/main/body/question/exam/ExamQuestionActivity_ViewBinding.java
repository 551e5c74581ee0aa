/*
 * Wires eight views of ExamQuestionActivity to its onClick, looking them up in the decor view
 * unless another root is given. Each listener is debounced and forwards the tapped view, so
 * onClick tells the buttons apart by id. unbind removes every listener and drops all references,
 * and it may run only once per binding.
 */
package com.valrevio.kdtk.main.body.question.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of ExamQuestionActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class ExamQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ExamQuestionActivity target;

  /**
   * Each clicked view is kept so that unbind can remove its listener.
   */
  private View viewRlLeftBack;

  private View viewCollectTimu;

  private View viewTvAnswerCard;

  private View viewCommit;

  private View viewSeeAnsewer;

  private View viewTvCommitPaper;

  private View viewRlDelectBack;

  private View viewImgMore;

  @UiThread
  public ExamQuestionActivity_ViewBinding(ExamQuestionActivity target) {
    // Uses the whole window's decor view as the root, so the ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamQuestionActivity_ViewBinding(final ExamQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the onClick method in the
    // message, so all eight of these views must exist.
    view = Utils.findRequiredView(source, R.id.rl_left_back, "method 'onClick'");
    viewRlLeftBack = view;
    // DebouncingOnClickListener shares one enabled flag across all debounced views. It ignores
    // clicks until a reset posted on the main thread has run, so a fast double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_timu, "method 'onClick'");
    viewCollectTimu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_card, "method 'onClick'");
    viewTvAnswerCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see_ansewer, "method 'onClick'");
    viewSeeAnsewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit_paper, "method 'onClick'");
    viewTvCommitPaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delect_back, "method 'onClick'");
    viewRlDelectBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "method 'onClick'");
    viewImgMore = view;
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
    ExamQuestionActivity target = this.target;
    // A second unbind fails loudly instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners breaks the links from the views back to the activity.
    viewRlLeftBack.setOnClickListener(null);
    viewRlLeftBack = null;
    viewCollectTimu.setOnClickListener(null);
    viewCollectTimu = null;
    viewTvAnswerCard.setOnClickListener(null);
    viewTvAnswerCard = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewSeeAnsewer.setOnClickListener(null);
    viewSeeAnsewer = null;
    viewTvCommitPaper.setOnClickListener(null);
    viewTvCommitPaper = null;
    viewRlDelectBack.setOnClickListener(null);
    viewRlDelectBack = null;
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
  }
}
