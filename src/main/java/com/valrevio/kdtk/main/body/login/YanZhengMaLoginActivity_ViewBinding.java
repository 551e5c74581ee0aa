/*
 * Wires YanZhengMaLoginActivity's views and clicks. Required views are looked up under the decor
 * view or a given root and written into the activity's fields, and five clickable views get
 * debouncing listeners that all forward to target.onClick. unbind, allowed once, clears the fields
 * and detaches those listeners.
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
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick fields of YanZhengMaLoginActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class YanZhengMaLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its null state is how a repeated unbind is detected.
   */
  private YanZhengMaLoginActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewBtnLogin;

  private View viewImgDeleteAccount;

  private View viewImgDeletePassword;

  private View viewTvForgetPassword;

  private View viewBack;

  @UiThread
  public YanZhengMaLoginActivity_ViewBinding(YanZhengMaLoginActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YanZhengMaLoginActivity_ViewBinding(final YanZhengMaLoginActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are filled first; a missing id or wrong type stops binding with an
    // IllegalStateException that names the field.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.include_topbar, "field 'titleLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // Debounced, so a rapid second tap is dropped while the first click is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged; onClick must tell the controls apart from
        // it.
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
    // tv_forget_password is click-only here, whereas LoginActivity also stores it in a field.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back control has a handler but no field, so viewBack is its only reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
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
    YanZhengMaLoginActivity target = this.target;
    // unbind may run once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each activity field that the constructor filled, so the activity stops holding views
    // after unbind.
    target.titleLayout = null;
    target.tvTitle = null;
    target.imgAccountDelete = null;
    target.imgPwdDelete = null;
    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;

    // Listeners are removed before the references are dropped, so the views no longer reach back
    // to the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewImgDeleteAccount.setOnClickListener(null);
    viewImgDeleteAccount = null;
    viewImgDeletePassword.setOnClickListener(null);
    viewImgDeletePassword = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
