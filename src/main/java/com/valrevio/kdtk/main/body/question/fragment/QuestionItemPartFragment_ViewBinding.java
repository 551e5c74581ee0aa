/*
 * Binds the three text fields and the go button of QuestionItemPartFragment to views in the
 * fragment's layout, and clears them again on unbind. The constructor looks up each id in the
 * source view and fails if any is missing. It wires the button to the fragment's onClick through a
 * debouncing listener. unbind drops the target, nulls the fields and detaches the click listener.
 */
package com.valrevio.kdtk.main.body.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of QuestionItemPartFragment
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class QuestionItemPartFragment_ViewBinding implements Unbinder {
  private QuestionItemPartFragment target;

  private View viewBtnGo;

  @UiThread
  public QuestionItemPartFragment_ViewBinding(final QuestionItemPartFragment target, View source) {
    this.target = target;

    View view;
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvPart = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'tvPart'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onClick'");
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionItemPartFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvPart = null;
    target.tvType = null;

    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
