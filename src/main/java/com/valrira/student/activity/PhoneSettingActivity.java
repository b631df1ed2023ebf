/*
 * Lets the user bind a phone number or replace an existing one, using the "type" intent extra to
 * pick the mode, the title and the complete-button handler. Sending an SMS captcha goes through
 * the Retrofit API service. Once it succeeds, a Handler message loop counts the send button down
 * one second at a time and then re-enables it. Binding posts a form through a Volley StringRequest
 * that carries the cookie, token and CSRF pair loaded from the "Login" preferences in initData,
 * and it saves the CSRF value the server returns. Changing goes through the Retrofit API with the
 * old number, the new number and the captcha.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PhoneSettingActivity extends OldBaseActivity {
   private Button sendSmsButton,completeButton;
   private LinearLayout oldPhoneLayout;
   private EditText oldPhoneInput,phoneInput,captchaInput;
   private TextView backIcon,titleView;
   /**
    * Login values read in initData. A key missing from the preferences leaves its field null, and
    * that null then goes into the Cookie header or the form params.
    */
   private String cookies,token;
   /**
    * csrfKey is the form field name and csrfValue its value. csrfValue is replaced, both here and
    * in preferences, by every parsed bind response.
    */
   private String csrfKey,csrfValue;
   private Typeface iconTypeface;
   private RequestQueue requestQueue=null;
   /**
    * Set to "change_new" for type "1" and "bind" for type "0", stays empty for any other type, and
    * is handed to sendCaptcha.
    */
   private String bindType="";
   /**
    * Starts at 61 because each tick decrements before it displays, so the first tick shows 60; it
    * is reset to 61 when it reaches 0 so the next send starts fresh.
    */
   private int countdown=61;
   /**
    * The first tick message, posted one second after a successful SMS request.
    */
   private Message countdownMessage;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonesetting);
        // initViews only attaches listeners, and those read the login fields when clicked, so
        // initData running afterwards is enough.
        initViews();
        initData();
      }
      private void initViews(){
          iconTypeface= Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
          backIcon=(TextView)findViewById(R.id.icon_back);
          backIcon.setTypeface(iconTypeface);
          backIcon.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  onBackPressed();
              }
          });

          oldPhoneInput=(EditText)findViewById(R.id.edit_oldphonenum);
          phoneInput=(EditText)findViewById(R.id.edit_phonenum);
          captchaInput=(EditText)findViewById(R.id.edit_captcha);
          sendSmsButton=(Button)findViewById(R.id.btn_sendsms);
          completeButton=(Button)findViewById(R.id.btn_complete);
          oldPhoneLayout=(LinearLayout)findViewById(R.id.layout_oldphone);
          titleView=(TextView)findViewById(R.id.tv_title);
          sendSmsButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  // Only the new number (phoneInput) is validated before the SMS request. The
                  // button is disabled so it cannot send twice, and it comes back either in
                  // sendCaptcha's onError or when the countdown ends.
                  if (FormValidator.getInstance().validatePhone(phoneInput.getText().toString(),PhoneSettingActivity.this)) {
                      sendCaptcha(bindType);
                      sendSmsButton.setText("发送中…");
                      sendSmsButton.setClickable(false);
                  }

              }
          });
          //type 1：更改手机号，type 0：绑定手机号
          String type=getIntent().getExtras().getString("type");
          // Precondition: the intent must carry a "type" string extra, otherwise type.equals
          // throws NullPointerException. A value other than "1" or "0" leaves the complete button
          // with no listener.
          if(type.equals("1")){
              bindType="change_new";
              titleView.setText("更改手机号");
              completeButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    FormValidator iv=FormValidator.getInstance();
                    // Both numbers must pass, and && stops at the first failure, so an invalid old
                    // number skips validating the new one. The captcha is not checked on the
                    // client.
                    if (iv.validatePhone(oldPhoneInput.getText().toString(),PhoneSettingActivity.this)
                            && iv.validatePhone(phoneInput.getText().toString(),PhoneSettingActivity.this)) {
                        completeButton.setText("提交中…");
                        completeButton.setClickable(false);
                        // The button stays disabled until one of submitNewPhone's callbacks
                        // restores it.
                        submitNewPhone();
                    }
                  }
              });

          }else if (type.equals("0")){
              bindType="bind";
              oldPhoneLayout.setVisibility(View.GONE); //隐藏输入先前手机的 EditView
              titleView.setText("绑定手机号");
              completeButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      if (FormValidator.getInstance().validatePhone(phoneInput.getText().toString(),PhoneSettingActivity.this)) {
                          completeButton.setText("提交中…");
                          completeButton.setClickable(false);
                          bindPhone();
                      }

                  }
              });

          }

      }
      private void initData(){
          // The queue is used only by bindPhone; the change and SMS paths go through
          // RetrofitClient instead.
          requestQueue= Volley.newRequestQueue(this);
          SharedPreferences sharedPreferences=getSharedPreferences("Login", Context.MODE_PRIVATE);
          cookies=sharedPreferences.getString("Cookies",null);
          csrfKey=sharedPreferences.getString("csrf_code_key",null);
          csrfValue=sharedPreferences.getString("csrf_code_value",null);
          token=sharedPreferences.getString("token",null);
      }
      //更改手机
      private void submitNewPhone(){
        // Inputs are read when the call is made. onSuccess closes the screen, and onError discards
        // the server's code and message in favour of a generic toast.
        RetrofitClient.getAPIService().postUpdatePhone(oldPhoneInput.getText().toString(),
                phoneInput.getText().toString(),captchaInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                completeButton.setClickable(true);
                completeButton.setText("确认修改");
                Toast.makeText(PhoneSettingActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                completeButton.setClickable(true);
                completeButton.setText("确认修改");
                Toast.makeText(PhoneSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
      }
      //绑定手机
      private void bindPhone(){
          // The bind endpoint sits under the shared base URL.
          final String bindurl=ServerConfig.baseUrl+"profile/bind_phone";
          // A POST, so Volley sends the overridden getParams() as the form body.
          StringRequest bindRequest=new StringRequest(Request.Method.POST,bindurl,new com.android.volley.Response.Listener(){
              @Override
              public void onResponse(Object response) {
                  try {
                      // Expected reply: an object with an int "code", a "msg" string on failure,
                      // and the next CSRF value stored under the name held in csrfKey.
                      JSONObject responseJObj=new JSONObject(response.toString());
                      //获取状态码，code为0表示请求成功
                      int code=responseJObj.getInt("code");
                      //更新csrf
                      csrfValue=responseJObj.getString(csrfKey);
                      // The new CSRF value is committed synchronously before code is checked, so
                      // it is saved whether or not binding succeeded.
                      SharedPreferences sharedPreferences=getSharedPreferences("Login",Context.MODE_PRIVATE);
                      SharedPreferences.Editor editor=sharedPreferences.edit();
                      editor.putString("csrf_code_value",csrfValue);
                      editor.commit();
                      //CSRF:更新结束

                      if(code==0){
                          // Code 0 means the phone was bound, so the screen closes.
                          completeButton.setClickable(true);
                          completeButton.setText("确认修改");
                          Toast.makeText(PhoneSettingActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                          finish();
                      }
                      else{
                          completeButton.setClickable(true);
                          completeButton.setText("确认修改");
                          // Any non-zero code shows the server's own "msg" text.
                          String msg=responseJObj.getString("msg");
                          Toast.makeText(PhoneSettingActivity.this,msg,Toast.LENGTH_SHORT).show();
                      }
                  } catch (JSONException e) {
                      // Malformed JSON is only logged.
                      e.printStackTrace();
                  }

              }
          }, new com.android.volley.Response.ErrorListener(){
              @Override
              public void onErrorResponse(VolleyError volleyError) {
                  // A network or HTTP failure restores the button so the user can retry.
                  completeButton.setClickable(true);
                  completeButton.setText("完成");
                  Toast.makeText(PhoneSettingActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();

              }
          }){
              @Override
              public Map<String, String> getHeaders() throws AuthFailureError {
                  // The session cookie string is sent as-is so the server recognises the logged-in
                  // user.
                  HashMap<String,String> headers=new HashMap<String,String>();
                  headers.put("Cookie",cookies);
                  return headers;
                  }
              @Override
              protected Map<String,String> getParams() throws AuthFailureError{
                  // The CSRF pair goes in under its stored field name. Captcha and phone are read
                  // from the inputs when Volley builds the body, not when the request is created.
                  HashMap<String,String> params=new HashMap<String,String>();
                  params.put(csrfKey,csrfValue);
                  params.put("token",token);
                  params.put("code",captchaInput.getText().toString());
                  params.put("phone",phoneInput.getText().toString());
                  return params;
              }
          };
          // Volley delivers both listeners on the main thread, which is why they can touch views
          // directly.
          requestQueue.add(bindRequest);





      }
    /*
    函数功能：调用发送短信接口
     */
    private void sendCaptcha(String type){
        // Only the new number's text is sent. A success starts the countdown after a 1000 ms
        // delay.
        RetrofitClient.getAPIService().postSMS(phoneInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                countdownMessage=timerHandler.obtainMessage(1);
                timerHandler.sendMessageDelayed(countdownMessage,1000);
                Toast.makeText(PhoneSettingActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the label and clickability are restored and the server's message is
                // shown.
                sendSmsButton.setText("发送验证码");
                sendSmsButton.setClickable(true);
                Toast.makeText(PhoneSettingActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /*
    Handler控制倒数计时
     */
    final Handler timerHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler attaches to the looper of the thread that builds the
            // activity, the main thread, so its ticks update the button safely. Trace: 61→60 shows
            // "(60)…" and reschedules; the tick that takes 1→0 overwrites the label, re-enables
            // the button and resets to 61, about 61 seconds after the SMS succeeded.
            switch (msg.what){
                case 1:
                    countdown--;
                    sendSmsButton.setText("("+countdown+")"+"秒后重发");
                    if(countdown>0){
                        Message nextMessage=timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(nextMessage,1000);
                    }
                    else{
                        sendSmsButton.setText("发送验证码");
                        sendSmsButton.setClickable(true);
                        countdown=61;
                    }
                    break;
            }
            // Only what == 1 is handled; other messages fall through to the default handling.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        // Umeng page tracking; onPageStart and onPageEnd must use the same page name to pair up.
        MobclickAgent.onPageStart("手机号设置修改页面");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("手机号设置修改页面");
        super.onPause();
    }
}
