/*
 * Wires the fields and click handler of SettingActivity to views found in a source view. Each
 * field is looked up by id and checked against its declared type. The library throws, naming the
 * field, if the view is missing or has the wrong type. All eight clickable views get a debouncing
 * listener that passes the click to target.onViewClicked. Those views are also kept in fields of
 * their own, so unbind can detach the listeners after it has cleared the activity's fields. An
 * instance can be unbound only once.
 */
package com.valrira.student.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a second unbind detects the cleared field.
   */
  private SettingActivity target;

  /**
   * This and the other *View fields are kept only so unbind can remove each listener. Clearing the
   * target's fields alone would leave them attached.
   */
  private View rlUserView;

  private View pivAccountSafeView;

  private View pivAboutView;

  private View pivDirStoreView;

  private View pivClearCacheView;

  private View pivEvaluateView;

  private View pivCheckUpdataView;

  private View cvLogoutView;

  /**
   * Field assignments follow the order of the fields in SettingActivity. The clickable ones get
   * their listener right after they are assigned.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhonenum = Utils.findRequiredViewAsType(source, R.id.tv_phonenum, "field 'tvPhonenum'", TextView.class);
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.iconUserSet = Utils.findRequiredViewAsType(source, R.id.icon_user_set, "field 'iconUserSet'", IconTextView.class);
    // findRequiredView plus castView is used where the view must also take a click listener. The
    // description string names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onViewClicked'");
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    rlUserView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot, for example,
    // open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views take no clicks. The switches get their listeners in
    // SettingActivity.initListeners instead.
    target.sbNetSet = Utils.findRequiredViewAsType(source, R.id.sb_net_set, "field 'sbNetSet'", SwitchButton.class);
    target.sbPush = Utils.findRequiredViewAsType(source, R.id.sb_push, "field 'sbPush'", SwitchButton.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.piv_account_safe, "field 'pivAccountSafe' and method 'onViewClicked'");
    target.pivAccountSafe = Utils.castView(view, R.id.piv_account_safe, "field 'pivAccountSafe'", PersonalItemView.class);
    pivAccountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_about, "field 'pivAbout' and method 'onViewClicked'");
    target.pivAbout = Utils.castView(view, R.id.piv_about, "field 'pivAbout'", PersonalItemView.class);
    pivAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_dir_store, "field 'pivDirStore' and method 'onViewClicked'");
    target.pivDirStore = Utils.castView(view, R.id.piv_dir_store, "field 'pivDirStore'", PersonalItemView.class);
    pivDirStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_clear_cache, "field 'pivClearCache' and method 'onViewClicked'");
    target.pivClearCache = Utils.castView(view, R.id.piv_clear_cache, "field 'pivClearCache'", PersonalItemView.class);
    pivClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_evaluate, "field 'pivEvaluate' and method 'onViewClicked'");
    target.pivEvaluate = Utils.castView(view, R.id.piv_evaluate, "field 'pivEvaluate'", PersonalItemView.class);
    pivEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_check_updata, "field 'pivCheckUpdata' and method 'onViewClicked'");
    target.pivCheckUpdata = Utils.castView(view, R.id.piv_check_updata, "field 'pivCheckUpdata'", PersonalItemView.class);
    pivCheckUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.cv_logout, "field 'cvLogout' and method 'onViewClicked'");
    target.cvLogout = Utils.castView(view, R.id.cv_logout, "field 'cvLogout'", CardView.class);
    cvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Takes a local copy of the target before nulling the field, then clears the target's views.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first drops the binder's link to the activity even if a later line throws.
    this.target = null;

    target.tb = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvPhonenum = null;
    target.tvUnlogin = null;
    target.iconUserSet = null;
    target.rlUser = null;
    target.sbNetSet = null;
    target.sbPush = null;
    target.rlNet = null;
    target.pivAccountSafe = null;
    target.pivAbout = null;
    target.pivDirStore = null;
    target.pivClearCache = null;
    target.pivEvaluate = null;
    target.pivCheckUpdata = null;
    target.sv = null;
    target.cvLogout = null;

    // Each listener is detached before its view reference is dropped, so a view that outlives the
    // activity holds no listener pointing back to it.
    rlUserView.setOnClickListener(null);
    rlUserView = null;
    pivAccountSafeView.setOnClickListener(null);
    pivAccountSafeView = null;
    pivAboutView.setOnClickListener(null);
    pivAboutView = null;
    pivDirStoreView.setOnClickListener(null);
    pivDirStoreView = null;
    pivClearCacheView.setOnClickListener(null);
    pivClearCacheView = null;
    pivEvaluateView.setOnClickListener(null);
    pivEvaluateView = null;
    pivCheckUpdataView.setOnClickListener(null);
    pivCheckUpdataView = null;
    cvLogoutView.setOnClickListener(null);
    cvLogoutView = null;
  }
}
