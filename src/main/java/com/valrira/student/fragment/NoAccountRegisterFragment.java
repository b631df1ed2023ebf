/*
 * Runs the sign-up form shown after a third-party login that has no matching account, registering
 * a new account tied to that login. The openid, access token and login type arrive as fragment
 * arguments in onCreate, before onCreateView builds the form. Focus and text listeners only
 * recolor icons and buttons; the real checks run when the send or register button is clicked.
 * Sending a code starts a one-second handler loop that counts down before another code may be
 * sent. Registering posts the form with the login data; on success it stores the user id, sets a
 * push alias and opens the main screen.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.util.FormValidator;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.token.TokenStore;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtil;
import retrofit2.Call;

public class NoAccountRegisterFragment extends Fragment {
    private RequestQueue requestQueue=null;
    private String csrfKey;
    private String csrfValue;
    private TextView iconPhone;
    private TextView iconCaptcha;
    private TextView iconPassword;
    private TextView tvAgreement;
    private TextView iconInvitecode;
    private TextView iconCheck;
    private Typeface iconFont;
    private EditText editPhone;
    private EditText editCaptcha;
    private EditText editPassword;
    private EditText editInviteCode;
    private Button btnSendsms;
    private Button btnRegister;
    /**
     * Whether the user agrees to the usage agreement; it starts true and is flipped by the check
     * icon, and registering is refused while it is false.
     */
    private boolean agreeJust=true;
    /**
     * These three values come from the fragment arguments and are sent unchanged with the
     * registration request.
     */
    private String openid;
    private String loginType;
    private String accessToken;
    /**
     * Holds the message that starts the resend countdown after a code is sent successfully.
     */
    private Message message;
    /**
     * The register button's label from before the request, kept so onError can put it back.
     */
    private CharSequence registerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_noaccount, container, false);
        // The views must be bound before anything else touches them, since each listener below
        // reads these fields.
        initViews(view);
        initVolleyAndCsrf();

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so whoever creates this fragment has to supply a
        // Bundle with the "openid", "access_token" and "type" keys; a missing key just leaves the
        // field null.
        openid = getArguments().getString("openid");
        accessToken = getArguments().getString("access_token");
        loginType = getArguments().getString("type");
    }

    private void initViews(View view) {
        // The icon views show glyphs from this asset font, so each one gets the typeface right
        // after it is looked up.
        iconFont = Typeface.createFromAsset(getActivity().getAssets(),"iconfont/iconfont.ttf");
        iconPhone = view.findViewById(R.id.icon_phonenum);
        iconPhone.setTypeface(iconFont);
        iconCaptcha = view.findViewById(R.id.icon_captcha);
        iconCaptcha.setTypeface(iconFont);
        iconPassword = view.findViewById(R.id.icon_password);
        iconPassword.setTypeface(iconFont);
        iconInvitecode = view.findViewById(R.id.icon_Invite_code);
        iconInvitecode.setTypeface(iconFont);
        iconCheck = view.findViewById(R.id.icon_check);
        iconCheck.setTypeface(iconFont);
        editPhone = view.findViewById(R.id.edit_phonenum);
        editCaptcha = view.findViewById(R.id.edit_captcha);
        editPassword = view.findViewById(R.id.edit_password);
        editInviteCode = view.findViewById(R.id.edit_Invite_code);
        btnSendsms = view.findViewById(R.id.btn_sendsms);
        btnRegister=view.findViewById(R.id.btn_register);

        tvAgreement = view.findViewById(R.id.tv_cjktagreement);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), UseAgreement.class);
                startActivity(intent);

            }
        });
        // Each tap flips agreeJust and redraws the icon to match: an unchecked grey glyph when
        // agreement is withdrawn, a checked blue glyph when it is given.
        iconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeJust){
                    iconCheck.setText(R.string.icon_uncheck_round);
                    iconCheck.setTextColor(0xff555555);
                }else{
                    iconCheck.setText(R.string.icon_checked_round);
                    iconCheck.setTextColor(0xff1997EB);
                }
                agreeJust=!agreeJust;
            }
        });

        // Focused fields turn their icon blue; on losing focus the icon stays blue only if the
        // content passes the validator and goes grey otherwise.
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                FormValidator formValidator=FormValidator.getInstance();
                if (b){
                    iconPhone.setTextColor(0xff1997EB);
                }
                else{
                    if(!formValidator.isValidPhone(editPhone.getText().toString())){
                        iconPhone.setTextColor(0xffADADAD);
                    }else{
                        iconPhone.setTextColor(0xff1997EB);
                    }
                }
            }
        });
        // Only the send button's background changes here, gray for an invalid number and blue for
        // a valid one; the button stays clickable either way, and the click handler validates
        // again.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormValidator formValidator=FormValidator.getInstance();
                if(!formValidator.isValidPhone(editPhone.getText().toString())) {
                    btnSendsms.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }else{
                    btnSendsms.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                }
            }
        });

        // The captcha field uses the same focus coloring as the phone field, judged by
        // isValidVerifyCode.
        editCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                FormValidator formValidator=FormValidator.getInstance();
                if (b){
                    iconCaptcha.setTextColor(0xff1997EB);
                }
                else{
                    if(!formValidator.isValidVerifyCode(editCaptcha.getText().toString())){
                        iconCaptcha.setTextColor(0xffADADAD);
                    }else{
                        iconCaptcha.setTextColor(0xff1997EB);
                    }
                }
            }
        });

        // Same focus coloring, judged by isValidPassword.
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                FormValidator formValidator=FormValidator.getInstance();
                if (b){
                    iconPassword.setTextColor(0xff1997EB);
                }
                else{
                    if(!formValidator.isValidPassword(editPassword.getText().toString())){
                        iconPassword.setTextColor(0xffADADAD);
                    }else{
                        iconPassword.setTextColor(0xff1997EB);
                    }
                }
            }
        });

        // The invite code is never validated, so its icon simply goes grey whenever focus leaves,
        // even if a code was typed.
        editInviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    iconInvitecode.setTextColor(0xff1997EB);
                }
                else{
                    iconInvitecode.setTextColor(0xffADADAD);
                }
            }
        });

        btnSendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator formValidator=FormValidator.getInstance();
                if(formValidator.validatePhone(editPhone.getText().toString(),getActivity())){
                    btnSendsms.setText("发送中…");
                    // The button stays disabled until sendSmsCode fails or the countdown in
                    // handler reaches zero.
                    btnSendsms.setClickable(false);
                    sendSmsCode("reg");
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first; with agreeJust false only a toast is shown and
                // no field is validated.
                if(agreeJust){
                    FormValidator formValidator=FormValidator.getInstance();
                    // The captcha is not checked before sending; only phone and password must
                    // pass, and the && skips the password check once the phone fails.
                    if(formValidator.validatePhone(editPhone.getText().toString(),getActivity()) && formValidator.validatePassword(editPassword.getText().toString(),getActivity())){
                        registerText = btnRegister.getText();
                        btnRegister.setText("注册中…");
                        // The button is made clickable again only when the registration request
                        // fails, so the user can retry.
                        btnRegister.setClickable(false);
                        register();
                    }
                }else{
                    Toast.makeText(getActivity(), "请先同意《蓝鲸学苑用户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initVolleyAndCsrf(){
        // Reads the two csrf values saved under the "Login" preferences file; either is null if it
        // was never stored.
        requestQueue = Volley.newRequestQueue(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        csrfKey = sharedPreferences.getString("csrf_code_key",null);
        csrfValue = sharedPreferences.getString("csrf_code_value",null);
    }

    private void sendSmsCode(final String type) {
        // The phone number is read again at send time, so it is whatever the field holds when the
        // click happens.
        RetrofitClient.getAPIService().postSMSCode(editPhone.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                // The first tick comes one second after success, and handler then reschedules
                // itself once per second.
                message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message,1000);
                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the button gets its default label back and is re-enabled at once,
                // with no countdown.
                btnSendsms.setText("发送验证码");
                btnSendsms.setClickable(true);
                Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register(){
        // The install channel is sent with the registration request.
        String channel = AnalyticsConfig.getChannel(getContext());

        // Besides the form fields, the request carries "android" and "1" as fixed values, then the
        // invite code (possibly empty), the login data from the arguments and the channel.
        RetrofitClient.getAPIService().postReg(editPhone.getText().toString(), editPassword.getText().toString(), editCaptcha.getText().toString(),"android","1",editInviteCode.getText().toString(),openid,accessToken,loginType,channel).enqueue(new HttpCallback<BaseResponse<JSONObject>>() {
            @Override
            public void onSuccess(Call<BaseResponse<JSONObject>> call, BaseResponse<JSONObject> body) {
                try {
                    // If the response data has no "user_id", control jumps to the catch below,
                    // which only prints the stack trace, so nothing after this line runs.
                    String id = body.getData().getString("user_id");
                    // The new id is saved under "USER_ID" before navigating away.
                    PrefsUtil.put(getContext(),"USER_ID",id);
                    TokenStore tokenStore = TokenStore.getTokenStore();
                    tokenStore.setRefreshTokenData(tokenStore.getRefreshTokenData());
                    // Registers the user id as a push alias of type "cjkt_id"; the callback only
                    // logs whether this succeeded and does not hold up the navigation below.
                    PushAgent.getInstance(getContext()).addAlias( id,"cjkt_id",new UTrack.ICallBack(){
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.i("TAG","addAlias是否成功"+isSuccess);
                        }
                    });
                    // Only opens the main screen; this fragment and its activity are not finished
                    // here.
                    Intent intent = new Intent(getActivity(), MainRevisionActivity.class);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Puts back the label saved in the click handler and re-enables the button so the
                // user can try again.
                btnRegister.setText(registerText);
                btnRegister.setClickable(true);
                Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // Counts down the resend delay of the SMS code button once per second
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; other messages go straight to the superclass.
            switch (msg.what) {
                case 1:
                    // Starting from 61, the first tick shows 60 one second after the send
                    // succeeds; the tick that brings countdown to 0 comes about 61 seconds in and
                    // goes to the else branch.
                    countdown--;
                    btnSendsms.setText("("+countdown+")秒后重发");
                    if(countdown>0){
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message,1000);
                    }else{
                        // Restores the send button and resets countdown to 61 so the next
                        // successful send counts down from 60 again.
                        btnSendsms.setText("发送验证码");
                        btnSendsms.setClickable(true);
                        countdown=61;
                    }
            }
            super.handleMessage(msg);
        }
        };
    /**
     * Shared between sendSmsCode's first tick and the handler loop; it is 61 whenever no countdown
     * is running.
     */
    private int countdown = 61;
}
