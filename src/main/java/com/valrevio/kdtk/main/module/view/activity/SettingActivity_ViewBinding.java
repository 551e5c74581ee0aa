/*
 * Binds five text views of SettingActivity and ten clickable views, and routes every click to the
 * activity's one onClick, which has to tell them apart by view id. Each clickable view is kept in
 * its own field so unbind can detach its listener; unbind then nulls the activity's fields as
 * well.
 */
package com.valrevio.kdtk.main.module.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevio.kdtk.R;

/**
 * What butterknife-compiler 8.8.1 generates for the @BindView / @OnClick members of SettingActivity
 * (no annotation processor runs in this build; ButterKnife.bind finds this class by its name).
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;
  /**
   * Ten click views, one per bound id, each set in the constructor and cleared in unbind.
   */
  private View viewBtnBack;
  private View viewRlContract;
  private View viewBtnLoginOut;
  private View viewUpdateMobileLy;
  private View viewRlUpdatePsdLy;
  private View viewRlChutiliangLy;
  private View viewRlAboutUs;
  private View viewRlAdvice;
  private View viewRlWx;
  private View viewRlClearCache;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is absent or not a TextView; the quoted text names the field
    // in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.versonCodeTv = Utils.findRequiredViewAsType(source, R.id.rl_verson_code_tv, "field 'versonCodeTv'", TextView.class);
    target.timuCount = Utils.findRequiredViewAsType(source, R.id.img_timu_count, "field 'timuCount'", TextView.class);
    target.moblieTv = Utils.findRequiredViewAsType(source, R.id.img_moblie, "field 'moblieTv'", TextView.class);
    // view is a reused temporary; its value is copied to a field before the next lookup overwrites
    // it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // Debounced, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contract, "method 'onClick'");
    viewRlContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the others, btn_login_out goes to the shared onClick; a new clickable id needs a field
    // here, a listener, and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    viewBtnLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_mobile_ly, "method 'onClick'");
    viewUpdateMobileLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_psd_ly, "method 'onClick'");
    viewRlUpdatePsdLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chutiliang_ly, "method 'onClick'");
    viewRlChutiliangLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onClick'");
    viewRlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advice, "method 'onClick'");
    viewRlAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    viewRlWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the ten click bindings; rl_clear_cache also goes through the shared debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    viewRlClearCache = view;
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
    SettingActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated call fails fast at the check above.
    this.target = null;

    // After this the activity's five view fields are null, so code running after unbind must not
    // use them.
    target.tvTitle = null;
    target.tvCacheSize = null;
    target.versonCodeTv = null;
    target.timuCount = null;
    target.moblieTv = null;

    // Each listener is removed before its field is nulled; the reverse order would lose the
    // reference needed to detach it.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlContract.setOnClickListener(null);
    viewRlContract = null;
    viewBtnLoginOut.setOnClickListener(null);
    viewBtnLoginOut = null;
    viewUpdateMobileLy.setOnClickListener(null);
    viewUpdateMobileLy = null;
    viewRlUpdatePsdLy.setOnClickListener(null);
    viewRlUpdatePsdLy = null;
    viewRlChutiliangLy.setOnClickListener(null);
    viewRlChutiliangLy = null;
    viewRlAboutUs.setOnClickListener(null);
    viewRlAboutUs = null;
    viewRlAdvice.setOnClickListener(null);
    viewRlAdvice = null;
    viewRlWx.setOnClickListener(null);
    viewRlWx = null;
    // Every field set in the constructor is now null, matching it one for one.
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
  }
}
