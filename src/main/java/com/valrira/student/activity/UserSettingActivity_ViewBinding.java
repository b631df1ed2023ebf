/*
 * Binds twenty views of the user settings screen into UserSettingActivity fields. Clicks on
 * sixteen of them are routed to the activity's single onViewClicked, which receives the tapped
 * view and must tell the rows apart by it. The constructor looks up and casts each view, keeps the
 * clickable ones in local fields and attaches a debouncing listener to each. unbind reverses this:
 * it nulls the activity fields, detaches every listener and releases the stored views. Lookups
 * throw on a missing id or a wrong type, so the layout must contain all twenty ids, and unbind may
 * run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.PersonalItemView;

public class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind call is detected.
   */
  private UserSettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other fields that end in View
   * follow the same pattern.
   */
  private View layoutAvatarView;

  private View pivEmailView;

  private View pivNameView;

  private View pivNickView;

  private View pivSexView;

  private View pivBirthdayView;

  private View pivSubjectView;

  private View pivGradesView;

  private View pivPlaceView;

  private View pivSchoolView;

  private View btnBindQqView;

  private View layoutQqView;

  private View btnBindWeiboView;

  private View layoutWeiboView;

  private View btnBindWechatView;

  private View layoutWechatView;

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    // The untyped view is fetched first so that the same object can be cast into the field and
    // kept for detaching. The description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onViewClicked'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
    layoutAvatarView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until a reset it posts
    // to the main thread has run, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each PersonalItemView row repeats the avatar pattern and uses the same handler; only the
    // view passed in tells them apart.
    view = Utils.findRequiredView(source, R.id.piv_email, "field 'pivEmail' and method 'onViewClicked'");
    target.pivEmail = Utils.castView(view, R.id.piv_email, "field 'pivEmail'", PersonalItemView.class);
    pivEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_name, "field 'pivName' and method 'onViewClicked'");
    target.pivName = Utils.castView(view, R.id.piv_name, "field 'pivName'", PersonalItemView.class);
    pivNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_nick, "field 'pivNick' and method 'onViewClicked'");
    target.pivNick = Utils.castView(view, R.id.piv_nick, "field 'pivNick'", PersonalItemView.class);
    pivNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_sex, "field 'pivSex' and method 'onViewClicked'");
    target.pivSex = Utils.castView(view, R.id.piv_sex, "field 'pivSex'", PersonalItemView.class);
    pivSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_birthday, "field 'pivBirthday' and method 'onViewClicked'");
    target.pivBirthday = Utils.castView(view, R.id.piv_birthday, "field 'pivBirthday'", PersonalItemView.class);
    pivBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_subject, "field 'pivSubject' and method 'onViewClicked'");
    target.pivSubject = Utils.castView(view, R.id.piv_subject, "field 'pivSubject'", PersonalItemView.class);
    pivSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_grades, "field 'pivGrades' and method 'onViewClicked'");
    target.pivGrades = Utils.castView(view, R.id.piv_grades, "field 'pivGrades'", PersonalItemView.class);
    pivGradesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_place, "field 'pivPlace' and method 'onViewClicked'");
    target.pivPlace = Utils.castView(view, R.id.piv_place, "field 'pivPlace'", PersonalItemView.class);
    pivPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.piv_school, "field 'pivSchool' and method 'onViewClicked'");
    target.pivSchool = Utils.castView(view, R.id.piv_school, "field 'pivSchool'", PersonalItemView.class);
    pivSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The QQ, Weibo and WeChat text views only display values and get no listener. The bind button
    // and the surrounding layout of each both get one.
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_qq, "field 'btnBindQq' and method 'onViewClicked'");
    target.btnBindQq = Utils.castView(view, R.id.btn_bind_qq, "field 'btnBindQq'", Button.class);
    btnBindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qq, "field 'layoutQq' and method 'onViewClicked'");
    target.layoutQq = Utils.castView(view, R.id.layout_qq, "field 'layoutQq'", RelativeLayout.class);
    layoutQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_weibo, "field 'btnBindWeibo' and method 'onViewClicked'");
    target.btnBindWeibo = Utils.castView(view, R.id.btn_bind_weibo, "field 'btnBindWeibo'", Button.class);
    btnBindWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weibo, "field 'layoutWeibo' and method 'onViewClicked'");
    target.layoutWeibo = Utils.castView(view, R.id.layout_weibo, "field 'layoutWeibo'", RelativeLayout.class);
    layoutWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'btnBindWechat' and method 'onViewClicked'");
    target.btnBindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'btnBindWechat'", Button.class);
    btnBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onViewClicked'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    layoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // Throws on a second call, so the listener-clearing below never meets fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbind.
    target.imageAvatar = null;
    target.layoutAvatar = null;
    target.pivEmail = null;
    target.pivName = null;
    target.pivNick = null;
    target.pivSex = null;
    target.pivBirthday = null;
    target.pivSubject = null;
    target.pivGrades = null;
    target.pivPlace = null;
    target.pivSchool = null;
    target.tvQq = null;
    target.btnBindQq = null;
    target.layoutQq = null;
    target.tvWeibo = null;
    target.btnBindWeibo = null;
    target.layoutWeibo = null;
    target.tvWechat = null;
    target.btnBindWechat = null;
    target.layoutWechat = null;

    // Listeners are removed before the stored views are released, so the views no longer call back
    // into the activity.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    pivEmailView.setOnClickListener(null);
    pivEmailView = null;
    pivNameView.setOnClickListener(null);
    pivNameView = null;
    pivNickView.setOnClickListener(null);
    pivNickView = null;
    pivSexView.setOnClickListener(null);
    pivSexView = null;
    pivBirthdayView.setOnClickListener(null);
    pivBirthdayView = null;
    pivSubjectView.setOnClickListener(null);
    pivSubjectView = null;
    pivGradesView.setOnClickListener(null);
    pivGradesView = null;
    pivPlaceView.setOnClickListener(null);
    pivPlaceView = null;
    pivSchoolView.setOnClickListener(null);
    pivSchoolView = null;
    btnBindQqView.setOnClickListener(null);
    btnBindQqView = null;
    layoutQqView.setOnClickListener(null);
    layoutQqView = null;
    btnBindWeiboView.setOnClickListener(null);
    btnBindWeiboView = null;
    layoutWeiboView.setOnClickListener(null);
    layoutWeiboView = null;
    btnBindWechatView.setOnClickListener(null);
    btnBindWechatView = null;
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
  }
}
