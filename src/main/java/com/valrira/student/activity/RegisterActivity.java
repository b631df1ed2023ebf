/*
 * Runs the sign-up screen. initViews binds the form, starts three star animations and sets
 * listeners that recolor field icons, toggle the agreement checkbox and send requests. Tapping the
 * SMS button validates the phone, posts a code request and disables the button; a successful reply
 * starts countdownHandler, which ticks once per second until it re-enables the button. Tapping
 * register needs the agreed flag plus a valid phone, password and code, then shows a loading
 * dialog and posts the registration, whose callback opens the main screen on response code 0.
 * onResume and onPause report page start and end to analytics.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.ResponseHelper;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * <b>功能描述：</b><br>注册页
 */
public class RegisterActivity extends OldBaseActivity {

    private TextView phoneIcon;
    private TextView captchaIcon;
    private TextView passwordIcon;
    private TextView inviteCodeIcon;
    private TextView checkIcon;
    private TextView agreementText;
    private TextView loginText;
    private EditText phoneEdit;
    private EditText captchaEdit;
    private EditText passwordEdit;
    private EditText inviteCodeEdit;
    private Button sendSmsButton;
    private Button registerButton;
    /**
     * Starts true, so the form opens with the agreement accepted; the checkbox listener flips it,
     * and the register click will not proceed while it is false.
     */
    private boolean agreed = true;          //是否同意用户协议
    /**
     * Seconds shown on the SMS button. Each handler tick decrements before displaying, so starting
     * at 61 makes the first visible number 60; it is reset to 61 when it reaches 0.
     */
    private int countdown = 61;             //验证码重发倒计时
    /**
     * Holds only the first tick message, posted after a successful SMS request; later ticks take
     * fresh messages from the handler.
     */
    private Message countdownMessage;

    private ImageView bigStarImage, yellowStarImage, blueStarImage;
    private Typeface iconTypeface;
    private Animation bigStarAnim, yellowStarAnim, blueStarAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initViews();

        // Set after the views are bound, in the same order as before; keep it after
        // initViews.
        setSkipResumeHook(true);
    }

    /**
     * Binds every view, applies the icon font to the five icon TextViews so their string resources
     * render as glyphs, and installs all listeners. It must run after setContentView, because each
     * findViewById searches that layout.
     */
    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        phoneIcon = (TextView) findViewById(R.id.icon_phonenum);
        phoneIcon.setTypeface(iconTypeface);
        captchaIcon = (TextView) findViewById(R.id.icon_captcha);
        captchaIcon.setTypeface(iconTypeface);
        passwordIcon = (TextView) findViewById(R.id.icon_password);
        passwordIcon.setTypeface(iconTypeface);
        inviteCodeIcon = (TextView) findViewById(R.id.icon_Invite_code);
        inviteCodeIcon.setTypeface(iconTypeface);
        checkIcon = (TextView) findViewById(R.id.icon_check);
        checkIcon.setTypeface(iconTypeface);
        phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
        captchaEdit = (EditText) findViewById(R.id.edit_captcha);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_Invite_code);
        sendSmsButton = (Button) findViewById(R.id.btn_sendsms);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementText = (TextView) findViewById(R.id.tv_cjktagreement);
        // Html.fromHtml turns the u tag into an underline span, so the agreement title appears
        // underlined.
        agreementText.setText(Html.fromHtml("<u>" + "《示例学园用户协议》" + "</u>"));
        loginText = (TextView) findViewById(R.id.btn_gologin);
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        loginText.getPaint().setAntiAlias(true);//抗锯齿
        bigStarImage = (ImageView) findViewById(R.id.image_star_big);
        yellowStarImage = (ImageView) findViewById(R.id.image_yellow_star);
        blueStarImage = (ImageView) findViewById(R.id.image_blue_star);

        //选中状态点击改变
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the icon for the state after the flip: true moves to the unchecked glyph
                // and false to the checked one, then agreed is inverted.
                if (agreed == true) {
                    checkIcon.setText(R.string.icon_uncheck_round);
                } else {
                    checkIcon.setText(R.string.icon_checked_round);
                }
                agreed = !agreed;
            }
        });
        //星星动画
        bigStarAnim = AnimationUtils.loadAnimation(this, R.anim.anim_login_bigstar_rotate);
        bigStarAnim.setInterpolator(new LinearInterpolator());//添加线性动画
        yellowStarAnim = AnimationUtils.loadAnimation(this, R.anim.anim_login_yellowstar_move);
        blueStarAnim = AnimationUtils.loadAnimation(this, R.anim.anim_login_bluestar_move);
        // The animations start as soon as the views are bound, and each star view gets its own
        // loaded Animation instance.
        yellowStarImage.startAnimation(yellowStarAnim);
        bigStarImage.startAnimation(bigStarAnim);
        blueStarImage.startAnimation(blueStarAnim);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone icon takes the focus color while the field has focus. On blur it keeps
                // that color only if isValidPhone accepts the text; otherwise it takes the dimmed
                // color 0xFFADADAD.
                if (hasFocus) {
                    phoneIcon.setTextColor(0xFF1997EB);
                } else if (FormValidator.getInstance().isValidPhone(phoneEdit.getText().toString())) {
                    phoneIcon.setTextColor(0xFF1997EB);
                } else {
                    phoneIcon.setTextColor(0xFFADADAD);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restyles the SMS button after every edit: the blue selector when the number
                // passes isValidPhone, the btn_roundrect_gray_angle10_up background otherwise.
                // This changes only appearance, because the click handler validates again.
                if (FormValidator.getInstance().isValidPhone(phoneEdit.getText().toString())) {
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                } else {
                    sendSmsButton.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }
            }
        });
        captchaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    captchaIcon.setTextColor(0xFF1997EB);
                } else if (FormValidator.getInstance().isValidVerifyCode(captchaEdit.getText().toString())) {
                    captchaIcon.setTextColor(0xFF1997EB);
                } else {
                    captchaIcon.setTextColor(0xFFADADAD);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIcon.setTextColor(0xFF1997EB);
                } else if (FormValidator.getInstance().isValidPassword(passwordEdit.getText().toString())) {
                    passwordIcon.setTextColor(0xFF1997EB);
                } else {
                    passwordIcon.setTextColor(0xFFADADAD);
                }
            }
        });
        inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The invite code has no validator here, so its icon only tracks focus.
                if (hasFocus) {
                    inviteCodeIcon.setTextColor(0xFF1997EB);
                } else {
                    inviteCodeIcon.setTextColor(0xFFADADAD);
                }
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, UseAgreement.class);
                startActivity(intent);
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen on top of this one without finishing this activity.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validatePhone gets this activity along with the number. Only when it returns
                // true is the code requested and the button switched to its sending state.
                if (FormValidator.getInstance().validatePhone(phoneEdit.getText().toString(), RegisterActivity.this)) {

                    requestSmsCode();
                    sendSmsButton.setText("发送中…");
                    // Disabling the button blocks repeat requests. It is re-enabled by a non-zero
                    // reply, an error, or the countdown reaching zero.
                    sendSmsButton.setClickable(false);
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is checked first, then phone, password and code in that order; &&
                // stops at the first validator that returns false.
                if (agreed == true) {
                    FormValidator formValidator = FormValidator.getInstance();
                    if (formValidator.validatePhone(phoneEdit.getText().toString(), RegisterActivity.this)
                            && formValidator.validatePassword(passwordEdit.getText().toString(), RegisterActivity.this)
                            && formValidator.validateVerifyCode(captchaEdit.getText().toString(), RegisterActivity.this)) {

                        // Both callbacks of requestRegister dismiss the loading dialog opened
                        // here.
                        showLoading("注册中…");
                        requestRegister();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "请先同意《示例学园用户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Posts the phone, password, code, the constant strings android and 1, the invite code (which
     * may be empty) and the install channel from AnalyticsConfig. All field text is read at the
     * moment the request is built.
     */
    private void requestRegister() {

        String channel = AnalyticsConfig.getChannel(this);

        RetrofitClient.getAPIService()
                .postReg(phoneEdit.getText().toString(),
                        passwordEdit.getText().toString(),
                        captchaEdit.getText().toString(),
                        "android",
                        "1",
                        inviteCodeEdit.getText().toString(),
                        channel)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        dismissLoading();
                        // Only response code 0 counts as success and opens MainRevisionActivity;
                        // any other code goes to ResponseHelper.showRequestFailed.
                        if (response.getCode() == 0) {
                            registerButton.setText("立即注册");
                            registerButton.setClickable(true);
                            Intent intent = new Intent(RegisterActivity.this, MainRevisionActivity.class);
                            startActivity(intent);
                        } else {
                            ResponseHelper.showRequestFailed(RegisterActivity.this);
                            registerButton.setText("立即注册");
                            registerButton.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        registerButton.setText("立即注册");
                        registerButton.setClickable(true);
                        dismissLoading();
                        Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks the server to send an SMS code to the entered phone number. The reply decides whether
     * the countdown starts or the button is restored at once.
     */
    private void requestSmsCode() {
        RetrofitClient.getAPIService()
                .postSMSCode(phoneEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        if (response.getCode() == 0) {

                            // Code 0 starts the countdown: the first tick is posted one second
                            // later with what 1, the only value handleMessage acts on.
                            countdownMessage = countdownHandler.obtainMessage(1);
                            countdownHandler.sendMessageDelayed(countdownMessage, 1000);
                            Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();

                        } else {
                            // A non-zero code restores the button's label and clickability and
                            // shows the server's message.
                            sendSmsButton.setText("发送验证码");
                            sendSmsButton.setClickable(true);
                            Toast.makeText(RegisterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Created as a field with the no-argument constructor, so it uses the looper of the thread
     * that builds the activity, the main thread, and can update views directly.
     */
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from 61: the first tick shows 60, and each tick reposts itself one
                    // second later while countdown stays above 0. The tick that reaches 0 restores
                    // the button and resets countdown to 61, so the button stays disabled about 61
                    // seconds after a successful send.
                    countdown--;
                    sendSmsButton.setText("(" + countdown + ")秒后重发");
                    if (countdown > 0) {
                        Message message = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(message, 1000);

                    } else {
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        countdown = 61;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        // Page start is reported here and page end in onPause, so each visible period of this
        // screen forms one matched pair.
        MobclickAgent.onPageStart("注册页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("注册页面");
        super.onPause();
    }
}
