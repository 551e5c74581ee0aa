/*
 * Wires LoginActivity's views and clicks. The constructor looks up each required view, stores it
 * in the activity's fields, and gives each clickable view a debouncing listener that forwards to
 * target.onClick. unbind reverses this exactly once: it nulls the fields and detaches every
 * listener, so the views stop referencing the activity.
 */
package com.valrevio.kdtk.main.body.login;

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
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of LoginActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Each viewXxx field keeps a clickable view only so unbind can detach its listener, including
   * views that have no matching field on the activity.
   */
  private View viewBtnLogin;

  private View viewImgDeleteAccount;

  private View viewImgDeletePassword;

  private View viewTvHuoquCode;

  private View viewLlRegister;

  private View viewLlYanzhengmaLogin;

  private View viewImgWechat;

  private View viewImgQq;

  private View viewImgWeibo;

  private View viewTvForgetPassword;

  private View viewTvXieyi;

  private View viewLlBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the search runs over the window's decor view, so the activity's
    // content view must already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is found, optionally cast into an activity
    // field, remembered for unbind, and then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is missing or the view has another type, so a layout mismatch fails at bind time
    // rather than on first use.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etCode'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.include_topbar, "field 'titleLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method so a missing-view error says what needed
    // it; castView then checks the type separately before the field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener drops a click that lands while an earlier one is still being
    // handled, so a quick double tap on login calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same onClick, and that view is the only
        // thing that tells the method which control fired.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete_account, "field 'imgAccountDelete' and method 'onClick'");
    target.imgAccountDelete = Utils.castView(view, R.id.img_delete_account, "field 'imgAccountDelete'", ImageView.class);
    viewImgDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete_password, "field 'imgPwdDelete' and method 'onClick'");
    target.imgPwdDelete = Utils.castView(view, R.id.img_delete_password, "field 'imgPwdDelete'", ImageView.class);
    viewImgDeletePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_huoqu_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.tv_huoqu_code, "field 'btnCode'", TextView.class);
    viewTvHuoquCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.ll_register, "field 'tvRegister'", TextView.class);
    viewLlRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a click handler but no activity field, so it is remembered only in
    // viewLlYanzhengmaLogin for unbind.
    view = Utils.findRequiredView(source, R.id.ll_yanzhengma_login, "method 'onClick'");
    viewLlYanzhengmaLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "field 'imgWeChat' and method 'onClick'");
    target.imgWeChat = Utils.castView(view, R.id.img_wechat, "field 'imgWeChat'", ImageView.class);
    viewImgWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qq, "field 'imgQQ' and method 'onClick'");
    target.imgQQ = Utils.castView(view, R.id.img_qq, "field 'imgQQ'", ImageView.class);
    viewImgQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_weibo, "field 'imgWeiBo' and method 'onClick'");
    target.imgWeiBo = Utils.castView(view, R.id.img_weibo, "field 'imgWeiBo'", ImageView.class);
    viewImgWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like ll_yanzhengma_login and ll_back, tv_xieyi is click-only, with nothing stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onClick'");
    viewTvXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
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
    LoginActivity target = this.target;
    // A second unbind is rejected outright rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops pointing at the activity even if a later step throws.
    this.target = null;

    // Only views that were stored in activity fields are nulled here; the click-only views have no
    // field to clear.
    target.tvRegister = null;
    target.etCode = null;
    target.btnCode = null;
    target.etAccount = null;
    target.btnLogin = null;
    target.imgAccountDelete = null;
    target.imgPwdDelete = null;
    target.titleLayout = null;
    target.tvTitle = null;
    target.imgQQ = null;
    target.imgWeiBo = null;
    target.imgWeChat = null;
    target.tvForgetPwd = null;

    // Detaching each listener breaks the view-to-listener-to-activity chain; the view field is
    // then nulled so this binding holds no views either.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewImgDeleteAccount.setOnClickListener(null);
    viewImgDeleteAccount = null;
    viewImgDeletePassword.setOnClickListener(null);
    viewImgDeletePassword = null;
    viewTvHuoquCode.setOnClickListener(null);
    viewTvHuoquCode = null;
    viewLlRegister.setOnClickListener(null);
    viewLlRegister = null;
    viewLlYanzhengmaLogin.setOnClickListener(null);
    viewLlYanzhengmaLogin = null;
    viewImgWechat.setOnClickListener(null);
    viewImgWechat = null;
    viewImgQq.setOnClickListener(null);
    viewImgQq = null;
    viewImgWeibo.setOnClickListener(null);
    viewImgWeibo = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
