/*
 * Connects LoginActivity's bound view fields to the views under a given root. The constructor
 * looks up each id in source and assigns the matching field. unbind clears the stored target first
 * and then sets every one of those fields back to null. Once unbound, a second unbind throws
 * IllegalStateException.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings have already been cleared.
     */
    private LoginActivity target;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field for later code.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted description names the field in that error.
        target.iconPhonenum = Utils.findRequiredViewAsType(source, R.id.icon_phonenum, "field 'iconPhonenum'", TextView.class);
        target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
        target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", TextView.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", RelativeLayout.class);
        target.btnForgotpasw = Utils.findRequiredViewAsType(source, R.id.btn_forgotpasw, "field 'btnForgotpasw'", RelativeLayout.class);
        target.layoutOtherfunction = Utils.findRequiredViewAsType(source, R.id.layout_otherfunction, "field 'layoutOtherfunction'", RelativeLayout.class);
        target.tvOtherlogin = Utils.findRequiredViewAsType(source, R.id.tv_otherlogin, "field 'tvOtherlogin'", TextView.class);
        target.iconWeibologin = Utils.findRequiredViewAsType(source, R.id.icon_weibologin, "field 'iconWeibologin'", TextView.class);
        target.btnWeibologin = Utils.findRequiredViewAsType(source, R.id.btn_weibologin, "field 'btnWeibologin'", RelativeLayout.class);
        target.iconQqlogin = Utils.findRequiredViewAsType(source, R.id.icon_qqlogin, "field 'iconQqlogin'", TextView.class);
        target.btnQqlogin = Utils.findRequiredViewAsType(source, R.id.btn_qqlogin, "field 'btnQqlogin'", RelativeLayout.class);
        target.iconWechatlogin = Utils.findRequiredViewAsType(source, R.id.icon_wechatlogin, "field 'iconWechatlogin'", TextView.class);
        target.btnWechatlogin = Utils.findRequiredViewAsType(source, R.id.btn_wechatlogin, "field 'btnWechatlogin'", RelativeLayout.class);
        target.layoutOtherlogin = Utils.findRequiredViewAsType(source, R.id.layout_otherlogin, "field 'layoutOtherlogin'", LinearLayout.class);
        target.imageStarBig = Utils.findRequiredViewAsType(source, R.id.image_star_big, "field 'imageStarBig'", ImageView.class);
        target.imageYellowStar = Utils.findRequiredViewAsType(source, R.id.image_yellow_star, "field 'imageYellowStar'", ImageView.class);
        target.imageBlueStar = Utils.findRequiredViewAsType(source, R.id.image_blue_star, "field 'imageBlueStar'", ImageView.class);
        target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", RelativeLayout.class);
        target.tvRegist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields on an activity whose
        // bindings are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference before nulling the fields, so any later call takes the exception
        // path above.
        this.target = null;
        target.iconPhonenum = null;
        target.editPhonenum = null;
        target.iconPassword = null;
        target.editPassword = null;
        target.layoutInput = null;
        target.btnLogin = null;
        target.btnRegister = null;
        target.btnForgotpasw = null;
        target.layoutOtherfunction = null;
        target.tvOtherlogin = null;
        target.iconWeibologin = null;
        target.btnWeibologin = null;
        target.iconQqlogin = null;
        target.btnQqlogin = null;
        target.iconWechatlogin = null;
        target.btnWechatlogin = null;
        target.layoutOtherlogin = null;
        target.imageStarBig = null;
        target.imageYellowStar = null;
        target.imageBlueStar = null;
        target.layoutLogin = null;
        target.tvRegist = null;
    }
}
