/*
 * Shows the signed-in user's class: the class name, a grid of teachers and a grid of students,
 * plus ways to invite more teachers or students. onCreate builds the views, reads login values
 * from the "Login" preferences and sends one Volley GET whose response fills the two lists behind
 * the adapters and stores the invitation links and images in fields. The invite popup reads those
 * fields at click time, so it shares or copies whatever the latest response stored. It can also
 * send an SMS-style invitation through the Retrofit API service. Share outcomes come back three
 * ways: Weibo through onShareResult, QQ through shareListener via onActivityResult, and WeChat
 * through onActivityResult's own branch.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BannerItem;
import app.model.UpdatePackage;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.VipStudentAdapter;
import com.valrira.student.adapter.VipTeacherAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ShareUtils;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.ShareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the Weibo ShareCallback so that Weibo share outcomes are delivered to onShareResult.
 */
public class MyClassActivity extends OldBaseActivity implements IWeiboHandler.ShareCallback{
    private RequestQueue requestQueue=null;
    /**
     * Read from the "Login" preferences in initData and read again in onActivityResult. The
     * cookies go out as the Cookie header and the token as a query parameter of the class-detail
     * request.
     */
    private String cookies,csrfCodeKey,csrfCodeValue,token;
    private Typeface typeface;
    private IWXAPI wxApi;
    private TextView icon_back,tvTitle,tvRight,tvClass,icon_invite_student,icon_invite_teacher;
    private RelativeLayout layoutAll;
    private RecyclerView recyclerView_teacher,recyclerView_student;
    private VipTeacherAdapter teacherAdapter;
    private VipStudentAdapter studentAdapter;
    /**
     * Appended to by loadClassDetail and handed to the adapters in initData. The teacher click
     * handler reads back from this same list by position.
     */
    private List<BannerItem> teacherList;//老师
    private List<UpdatePackage> studentList;//学生
    private LinearLayout layout_invite_teacher,layout_invite_student;
    private PopupWindow popupWindowInvite;
    /**
     * Filled from the invitation objects in the class-detail response. The popup's share and copy
     * handlers read these when clicked, not when the popup opens.
     */
    private String url_invite_teacher="",url_invite_student="",url_img_student="",url_img_teacher="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass);
        initViews();
        initData();
        // initData must run after initViews because it attaches adapters to the
        // RecyclerViews found there. loadClassDetail must run after initData because it reads the
        // token and fills the lists and adapters created there.
        loadClassDetail();
        // Kept in a field because onActivityResult uses it to send the app message for request
        // code 257.
        wxApi=WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
    }

    private void initViews() {
        // The icon TextViews here and in the invite popup draw their glyphs with this font.
        // showInvitePopup reuses this field, so initViews must have run before any popup opens.
        typeface=Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        icon_back=(TextView)findViewById(R.id.icon_back);
        icon_back.setTypeface(typeface);
        icon_invite_teacher=(TextView)findViewById(R.id.icon_invite_teacher);
        icon_invite_teacher.setTypeface(typeface);
        icon_invite_student=(TextView)findViewById(R.id.icon_invite_student);
        icon_invite_student.setTypeface(typeface);
        tvRight=(TextView)findViewById(R.id.tv_right);
        tvRight.setText(R.string.icon_homework_news);
        tvRight.setTypeface(typeface);
        tvRight.setTextSize(18f);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("我的班级");
        tvClass=(TextView)findViewById(R.id.tv_class);
        layoutAll=(RelativeLayout)findViewById(R.id.layout_all);
        recyclerView_teacher=(RecyclerView)findViewById(R.id.recyclerView_teacher);
        recyclerView_student=(RecyclerView)findViewById(R.id.recyclerView_student);
        // Nested scrolling is turned off for both grids. They are then given
        // ScrollViewGridLayoutManager in initData.
        recyclerView_teacher.setNestedScrollingEnabled(false);
        recyclerView_student.setNestedScrollingEnabled(false);
        layout_invite_teacher=(LinearLayout)findViewById(R.id.layout_invite_teacher);
        layout_invite_student=(LinearLayout)findViewById(R.id.layout_invite_student);

        // Throughout this class, type 1 means inviting a teacher and type 0 means inviting a
        // student. showInvitePopup and sendInvite both branch on these values.
        layout_invite_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitePopup(1);
            }
        });
        layout_invite_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitePopup(0);
            }
        });
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClassActivity.this.finish();
            }
        });
        // The right-hand title icon opens ClassMessageActivity. It sets no extras.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyClassActivity.this,ClassMessageActivity.class);
                MyClassActivity.this.startActivity(intent);
            }
        });
    }

    private void initData() {
        // Each instance of this activity creates its own request queue, which loadClassDetail then
        // uses.
        requestQueue= Volley.newRequestQueue(this);
        // A missing key yields null. A null token still builds a URL in loadClassDetail, because
        // string concatenation turns it into the text "null".
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);

        teacherList = new ArrayList<>();
        studentList = new ArrayList<>();

        // Both adapters receive the list fields themselves, and loadClassDetail later appends to
        // those lists and then notifies the adapters.
        teacherAdapter=new VipTeacherAdapter(this,teacherList);
        studentAdapter=new VipStudentAdapter(this,studentList);
        recyclerView_teacher.setAdapter(teacherAdapter);
        recyclerView_student.setAdapter(studentAdapter);
        // The teacher grid has 3 columns and the student grid has 4, so for example 7 students
        // fill two rows of 4 and 3.
        recyclerView_teacher.setLayoutManager(new ScrollViewGridLayoutManager(this, 3));
        recyclerView_student.setLayoutManager(new ScrollViewGridLayoutManager(this, 4));
        teacherAdapter.setOnItemClickListener(new VipTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes teacherList directly. The teacher id comes from the
                // subtitle and the name from the title, because loadClassDetail stores them in
                // those slots. Both are passed to LeaveMessageActivity under "id" and "name".
                BannerItem bannerItem=teacherList.get(position);
                String id=bannerItem.getSubtitle();
                String name=bannerItem.getTitle();
                Intent intent=new Intent(MyClassActivity.this, LeaveMessageActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                bundle.putString("name",name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadClassDetail() {
        // The token is appended without URL encoding.
        String url=ServerConfig.baseUrl+"member/classes/get_detail?token="+token;
        // the token is kept out of the log
        Log.i("url",ServerConfig.baseUrl+"member/classes/get_detail");
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(JsonRequest.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getInt throws if "code" is missing. The catch below then swallows the
                        // error, and nothing on screen changes.
                        int code=response.getInt("code");
                        if(code==0){
                            JSONObject data=response.getJSONObject("data");
                            // "classes" is optional, so a missing object leaves tvClass as it was.
                            // opt returns the raw value, so a missing name becomes the text "null"
                            // after the concatenation.
                            JSONObject classes=data.optJSONObject("classes");
                            if(classes!=null){
                                String school=classes.optString("school")+"";
                                String className=classes.opt("name")+"";
                                tvClass.setText(className);
                            }
                            // A missing teachers or students array is replaced by an empty one.
                            // The loops below then run zero times instead of failing.
                            JSONArray teachers=data.optJSONArray("teachers");
                            if(teachers==null) teachers=new JSONArray();
                            JSONArray students=data.optJSONArray("students");
                            if(students==null) students=new JSONArray();
                            // Unlike the arrays, both invitation objects are required. If either
                            // is missing, getJSONObject throws before any teacher or student is
                            // added, and the grids stay empty.
                            JSONObject teacherInvitation=data.getJSONObject("teacherInvitation");
                            JSONObject studentInvitation=data.getJSONObject("studentInvitation");
                            url_invite_teacher=teacherInvitation.optString("url")+"";
                            url_invite_student=studentInvitation.optString("url")+"";
                            url_img_teacher=teacherInvitation.optString("img")+"";
                            url_img_student=studentInvitation.optString("img")+"";

                            Log.i("Tsize",teachers.length()+"");
                            Log.i("Ssize",students.length()+"");
                            // Items are appended and the lists are never cleared. In this class
                            // the method is only called once, from onCreate, so nothing is
                            // duplicated.
                            for(int i=0;i<teachers.length();i++){
                                BannerItem banner = new BannerItem();
                                JSONObject item=teachers.getJSONObject(i);
                                // The initData click handler reads the subtitle and title back, so
                                // these slots must stay in step with it.
                                banner.setSubtitle(item.optString("id") + "");//老师id
                                banner.setCode(item.optString("avatar") + "");//老师头像
                                banner.setTitle(item.optString("username")+"");//老师名字
                                banner.setRemark(item.optString("subject")+"");//老师科目
                                teacherList.add(banner);
                            }
                            for(int i=0;i<students.length();i++){
                                UpdatePackage item=new UpdatePackage();
                                JSONObject obj=students.getJSONObject(i);
                                item.md5=obj.optString("username");//学生name
                                item.name=obj.optString("avatar");//学生头像
                                studentList.add(item);
                            }
                            // The adapters are notified only after both loops finish, so each grid
                            // redraws once with its complete list.
                            teacherAdapter.notifyDataSetChanged();
                            studentAdapter.notifyDataSetChanged();

                        }else if(code==ErrorCode.LOGIN_OTHER_DEVICE){
                            ReloginHelper.showReloginWindow(MyClassActivity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            },
            new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs for network failures and for error HTTP statuses. The lists and
                    // invitation fields keep their previous contents.
                    Toast.makeText(MyClassActivity.this,"连接服务器失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        ){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String>map=new HashMap<>();
                map.put("Cookie",cookies);
                return map;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a new popup on every call and overwrites popupWindowInvite. sendInvite's success
     * callback dismisses whichever popup was opened last.
     */
    private void showInvitePopup(final int type) {
        View popupView= LayoutInflater.from(this).inflate(R.layout.popupwindow_vip_invite,null);
        // The popup fills the screen and takes focus, so key and touch input go to it while it is
        // showing.
        popupWindowInvite=new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindowInvite.setTouchable(true);
        popupWindowInvite.setOutsideTouchable(true);
        popupWindowInvite.setFocusable(true);
        // A touch outside the popup dismisses it and is consumed by returning true. All other
        // events return false and reach the popup's views normally.
        popupWindowInvite.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowInvite.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindowInvite.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // An empty background drawable is set because PopupWindow on older Android releases
        // handles outside touches and Back dismissal only when it has a background.
        popupWindowInvite.setBackgroundDrawable(new BitmapDrawable());
        TextView icon_close=(TextView)popupView.findViewById(R.id.icon_close);
        icon_close.setTypeface(typeface);
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowInvite.dismiss();
            }
        });
        TextView tv_title=(TextView)popupView.findViewById(R.id.tv_title);
        // The same explanation view is used for both types. Only its text changes further down.
        final TextView tv_explain=(TextView)popupView.findViewById(R.id.tv_explain_teacher);
        final EditText edit_name=(EditText)popupView.findViewById(R.id.edit_name);
        final EditText edit_phonenum=(EditText)popupView.findViewById(R.id.edit_phonenum);
        Button btn_add=(Button)popupView.findViewById(R.id.btn_add_teacher);

        TextView icon_wechat=(TextView)popupView.findViewById(R.id.icon_wechat);
        icon_wechat.setTypeface(typeface);
        TextView icon_moment=(TextView)popupView.findViewById(R.id.icon_moment);
        icon_moment.setTypeface(typeface);
        TextView icon_qq=(TextView)popupView.findViewById(R.id.icon_qq);
        icon_qq.setTypeface(typeface);
        TextView icon_qonze=(TextView)popupView.findViewById(R.id.icon_qonze);
        icon_qonze.setTypeface(typeface);
        TextView icon_weibo=(TextView)popupView.findViewById(R.id.icon_weibo);
        icon_weibo.setTypeface(typeface);
        TextView icon_copy=(TextView)popupView.findViewById(R.id.icon_copy);
        icon_copy.setTypeface(typeface);
        LinearLayout layout_wechat=(LinearLayout)popupView.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment=(LinearLayout)popupView.findViewById(R.id.layout_moment);
        LinearLayout layout_qq=(LinearLayout)popupView.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze=(LinearLayout)popupView.findViewById(R.id.layout_qonze);
        LinearLayout layout_weibo=(LinearLayout)popupView.findViewById(R.id.layout_weibo);
        LinearLayout layout_copy=(LinearLayout)popupView.findViewById(R.id.layout_copy);
        // WeChat share. This handler differs from the moments handler below only in passing 1
        // instead of 0 before the final 5.
        layout_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ShareUtils.shareWebpageToWechat(MyClassActivity.this,"超级课堂教学平台","您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",url_invite_teacher,0,url_img_teacher,1,5);
                }else if(type==0){
                    ShareUtils.shareWebpageToWechat(MyClassActivity.this,"我的班级少个你","你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",url_invite_student,0,url_img_student,1,5);
                }

            }
        });
        layout_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ShareUtils.shareWebpageToWechat(MyClassActivity.this,"超级课堂教学平台","您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",url_invite_teacher,0,url_img_teacher,0,5);
                }else if(type==0){
                    ShareUtils.shareWebpageToWechat(MyClassActivity.this,"我的班级少个你","你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",url_invite_student,0,url_img_student,0,5);
                }

            }
        });
        // QQ share. Its result comes back through onActivityResult to shareListener. Like the
        // WeChat pair, it differs from the QZone handler only in the 1 versus 0 argument.
        layout_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ShareUtils.shareWebpageToQq(MyClassActivity.this,"超级课堂教学平台","您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",url_invite_teacher,0,url_img_teacher,1,5);
                }else if(type==0){
                    ShareUtils.shareWebpageToQq(MyClassActivity.this,"我的班级少个你","你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",url_invite_student,0,url_img_student,1,5);
                }

            }
        });
        layout_qonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ShareUtils.shareWebpageToQq(MyClassActivity.this,"超级课堂教学平台","您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",url_invite_teacher,0,url_img_teacher,0,5);
                }else if(type==0){
                    ShareUtils.shareWebpageToQq(MyClassActivity.this,"我的班级少个你","你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",url_invite_student,0,url_img_student,0,5);
                }

            }
        });
        // Weibo share. Its outcome arrives in onShareResult, because this activity is the
        // ShareCallback.
        layout_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ShareUtils.shareToWeibo(MyClassActivity.this,"超级课堂教学平台","您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",url_invite_teacher,0,url_img_teacher);
                }else if(type==0){
                    ShareUtils.shareToWeibo(MyClassActivity.this,"我的班级少个你","你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",url_invite_student,0,url_img_student);
                }

            }
        });
        // Only the bare invitation URL is copied, not the title or the message text used by the
        // share targets.
        layout_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(url_invite_teacher);
                    Toast.makeText(MyClassActivity.this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
                }else if(type==0){
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(url_invite_student);
                    Toast.makeText(MyClassActivity.this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only types 1 and 0 set the title and explanation. Any other value would keep the
        // layout's default text, but the callers here pass only 0 or 1.
        if(type==1){
            tv_title.setText("邀请更多老师加入班级");
            tv_explain.setText("请将老师手机号正确地输入下方输入框中，我们将会以短信的方式通知您的老师加入班级");
        }else if(type==0){
            tv_title.setText("邀请更多同学加入班级");
            tv_explain.setText("请将同学手机号正确地输入下方输入框中，我们将会以短信的方式通知您的同学加入班级");
        }
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator formValidator=FormValidator.getInstance();
                // The && short-circuits, so the phone number is checked first and the name only if
                // the phone passes. The request is sent only when both checks return true.
                if(formValidator.validatePhone(edit_phonenum.getText().toString(),MyClassActivity.this)
                        &&formValidator.validateName(edit_name.getText().toString(),MyClassActivity.this)){
                    sendInvite(type,edit_phonenum.getText().toString(),edit_name.getText().toString());
                }
            }
        });
        // layoutAll only supplies the window to attach to. The popup itself is centred with no
        // offset.
        popupWindowInvite.showAtLocation(layoutAll, Gravity.CENTER,0, 0);
    }
    /**
     * Sends the invitation for the given type with the entered name and phone. A type other than 1
     * or 0 sends nothing and calls neither callback.
     */
    private void sendInvite(int type, String phone, String name){
        HttpCallback<BaseResponse> callback = new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(MyClassActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // On success the popup closes, and the entered name and phone go with it. On error
                // it stays open so the user can retry.
                popupWindowInvite.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the message given by the error callback.
                Toast.makeText(MyClassActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (type == 1) {
            RetrofitClient.getAPIService().postInviteTeacher("4", name, phone).enqueue(callback);
        } else if (type == 0) {
            RetrofitClient.getAPIService().postInviteStudent("4", name, phone).enqueue(callback);
        }
    }

    /**
     * Receives QQ and QZone share results forwarded by onActivityResult through
     * Tencent.onActivityResultData.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(MyClassActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(MyClassActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object obj) {

            Toast.makeText(MyClassActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }
    } ;

    @Override
    public void onShareResult(ShareResult result) {
        // A null result is ignored. Codes other than 0, 1 and 2 show no toast.
        if (result != null) {
            switch (result.code) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // The failure toast appends the SDK's message so the user can see the reason.
                    Toast.makeText(this, "分享失败"
                            + "Error Message: " + result.message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login values are read again on every activity result, so later requests use whatever the
        // preferences hold now rather than the values from onCreate.
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
        // QQ and QZone share results
        if(requestCode == 10103 ||
                requestCode == 10104){
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
        // Request code 257 sends a WeChat app-extend message to a chat session and then closes
        // this activity, so the user does not return to the class page.
        switch (requestCode){
            case 257:
                WXAppExtendObject appExtendObject = new WXAppExtendObject();
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.title="超级课堂，你值得拥有";
                mediaMessage.description="超级课堂成就名校梦想";
                mediaMessage.mediaObject = appExtendObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A timestamp gives each WeChat request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
                // finish runs right after sendReq returns. This activity does not wait for any
                // WeChat response.
                finish();
                break;
        }
    }
}
