/*
 * Wires RegisterActivity's views and clicks. The constructor fills the activity's fields from a
 * required-view lookup and attaches a debouncing listener to seven clickable views, each
 * forwarding to target.onClick. unbind, allowed only once, nulls those fields and detaches every
 * listener so neither the views nor this object keep the activity reachable.
 */
package com.valrevio.kdtk.main.body.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of RegisterActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private RegisterActivity target;

  /**
   * The viewXxx fields hold each clickable view only so unbind can detach its listener.
   */
  private View viewRlLeftBack;

  private View viewImgClearPhone;

  private View viewImgClearPwd;

  private View viewImgCode;

  private View viewBtnNext;

  private View viewBtnGetCode;

  private View viewTvXieyi;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the decor view, so the layout must be in place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has the wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.include_topbar, "field 'titleLayout'", RelativeLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
    // The message names both the field and the method, so a failure shows what depended on this
    // view.
    view = Utils.findRequiredView(source, R.id.rl_left_back, "field 'rlLeftBack' and method 'onClick'");
    // rlLeftBack is a plain View field, so the found view is stored without a castView check.
    target.rlLeftBack = view;
    viewRlLeftBack = view;
    // Debounced: a click that arrives while an earlier one is being handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener hands the clicked view to the same onClick, which has to tell the controls
        // apart from it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear_phone, "field 'imgClearPhone' and method 'onClick'");
    target.imgClearPhone = Utils.castView(view, R.id.img_clear_phone, "field 'imgClearPhone'", ImageView.class);
    viewImgClearPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear_pwd, "field 'imgClearPwd' and method 'onClick'");
    target.imgClearPwd = Utils.castView(view, R.id.img_clear_pwd, "field 'imgClearPwd'", ImageView.class);
    viewImgClearPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_code is both stored and clickable, so it gets a field and a listener.
    view = Utils.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onClick'");
    target.imgCode = Utils.castView(view, R.id.img_code, "field 'imgCode'", ImageView.class);
    viewImgCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_get_code is stored as a TextView in btnCode; castView rejects any other view type.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btn_get_code, "field 'btnCode'", TextView.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_xieyi has a click handler only, so viewTvXieyi is its sole reference.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onClick'");
    viewTvXieyi = view;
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
    RegisterActivity target = this.target;
    // Guards against a second unbind by throwing rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so this binding no longer points at the activity.
    this.target = null;

    // Every field the constructor filled is nulled, including rlLeftBack, which holds a plain
    // View.
    target.tv_title = null;
    target.titleLayout = null;
    target.rlLeftBack = null;
    target.imgClearPhone = null;
    target.imgClearPwd = null;
    target.imgCode = null;
    target.etCode = null;
    target.etPhone = null;
    target.etPassword = null;
    target.btnCode = null;
    target.btnNext = null;

    // Listeners are detached first, then references dropped, so no view keeps a path back to the
    // activity.
    viewRlLeftBack.setOnClickListener(null);
    viewRlLeftBack = null;
    viewImgClearPhone.setOnClickListener(null);
    viewImgClearPhone = null;
    viewImgClearPwd.setOnClickListener(null);
    viewImgClearPwd = null;
    viewImgCode.setOnClickListener(null);
    viewImgCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;
  }
}
