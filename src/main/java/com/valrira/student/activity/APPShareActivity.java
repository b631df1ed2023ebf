/*
 * Runs the invitation screen: it reads saved login values, fetches the user's invite data with one
 * Volley GET, and fills the invite code, invited-user list, count, background colour and banner
 * image from the JSON reply. The share button opens a bottom dialog whose five entries build one
 * title from shareTitle and inviteCode and hand it to the WeChat, QQ/Qzone or Weibo routine. The
 * WeChat and Weibo routines first download the image at shareLink on the same request queue and
 * send only once it arrives. The fields shareTitle, shareDesc, shareLink and inviteCode are filled
 * by the reply, so shares tapped before it arrives use the defaults and null values. Share
 * outcomes come back through onShareResult for Weibo, and through onActivityResult and
 * qqShareListener for QQ.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.UpdatePackage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ShareStatUtil;
import com.valrira.student.util.WeiboTokenStore;
import com.valrira.student.view.MyListView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.ShareResult;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareRequest;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import com.sina.weibo.sdk.utils.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's API-level warnings for every member of the class.
 */
@SuppressLint("NewApi")
public class APPShareActivity extends OldBaseActivity implements
        IWeiboHandler.ShareCallback {

    /**
     * App id handed to Tencent.createInstance in onCreate; it is public and static, so it is
     * shared by all instances.
     */
    public static String qqAppId = "YOUR_QQ_APP_ID";
    private Typeface iconTypeface;
    private TextView backIcon;
    private AlertDialog shareDialog;
    private AlertDialog detailDialog;
    private TextView codeText;
    private TextView descText;
    private TextView inviteNumText;
    private FrameLayout loadingLayout;
    private ScrollView scrollView;
    private Button shareButton;
    private Button smsButton;
    private ImageView bgImage;
    /**
     * Built in initViews so the banner height follows the screen width.
     */
    private RelativeLayout.LayoutParams bgLayoutParams;
    private ImageLoader imageLoader;
    private RelativeLayout contentLayout;
    private RelativeLayout receiveLayout;
    /**
     * The same list object is handed to userAdapter, so rows appended here by the response handler
     * appear after notifyDataSetChanged.
     */
    private List<UpdatePackage> invitedUsers;
    private InviteUserAdapter userAdapter;
    private MyListView userListView;

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    /**
     * The "link" value from the share-info reply. Both WeChat and Weibo download it as the share
     * image, and QQ passes it as the image URL; it stays null until a successful reply.
     */
    private String shareLink;
    /**
     * Set from "inviteid" in the reply. The SMS body, share titles and target URLs concatenate it,
     * so before the reply they contain the text "null".
     */
    private String inviteCode;

    private TextView titleText;
    private Button prizeButton;

    /**
     * Default share title and description, overwritten by share_title and share_desc in the reply;
     * optString gives an empty string when a key is absent, so a reply missing them blanks these
     * texts.
     */
    private String shareTitle = "乐学宝100元现金欢乐送";
    private String shareDesc = "我在乐学宝成绩进步神速，高效的学习方式，你值得拥有";

    private RequestQueue requestQueue = null;
    private IWXAPI wxApi;
    private IWeiboShareAPI weiboShare = null;
    // 1: 直接通过微博客户端分享; 2: 带授权分享
    private int weiboShareType = 2;
    /**
     * QQ SDK instance used by shareToQQ for both QQ and Qzone sharing.
     */
    public Tencent tencentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the queue must exist before the ImageLoader and the request, and
        // loadLoginInfo must run before requestShareInfo because the request reads token and
        // cookies. The loading view shown here is hidden by both the success and error listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appshare);
        setMiuiStatusBarDarkMode(true, this);
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        initViews();
        loadLoginInfo();
        showLoading("努力加载中…");
        requestShareInfo();
        // 微信分享SDK
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 微博分享SDK
        weiboShare = WeiboShareSDK.createWeiboApi(this, "YOUR_WEIBO_APP_KEY");
        // Registers the Weibo app key before any share request is sent through weiboShare.
        weiboShare.registerApp();
        // QQ分享SDK
        tencentApi = Tencent.createInstance(qqAppId, this);
    }

    private void initViews() {


        // The icon typeface is kept in a field because showDetailDialog reuses it for the bulb
        // icon.
        iconTypeface = IconFontLoader.getIconTypeface();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("推荐有礼");

        descText = (TextView) findViewById(R.id.tv_desc);
        codeText = (TextView) findViewById(R.id.tv_code);
        inviteNumText = (TextView) findViewById(R.id.tv_invite_num);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        smsButton = (Button) findViewById(R.id.btn_sms);
        shareButton = (Button) findViewById(R.id.btn_share);
        bgImage = (ImageView) findViewById(R.id.image_bg);
        // Banner height is 56% of the display width, truncated; for example 1080 px wide gives 604
        // px (604.8).
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = (int) (width * 0.56);
        bgLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        bgImage.setLayoutParams(bgLayoutParams);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        smsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Screens reporting a large or extra-large size class are treated as tablets and
                // get a toast instead of an SMS composer.
                if (!isTablet()) {
                    // The body embeds the invite code twice, once as text in curly quotes and once
                    // at the end of the share URL.
                    String smsBody = "使用邀请码\u201C" + inviteCode
                            + "\u201D首次购买课程可直接获得100超级币。兴趣产生时，教育自然开始，立即下载应用程序"
                            + "http://mobile.share.example/index/app_share/" + inviteCode;
                    // A null recipient leaves the address empty so the user picks the contact in
                    // the SMS app.
                    sendSms(null, smsBody);
                } else {
                    Toast.makeText(APPShareActivity.this, "检测到您的设备为平板设备，暂不支持短信分享，请使用其他类型分享", Toast.LENGTH_SHORT).show();
                }
            }
        });
        prizeButton = (Button) findViewById(R.id.btn_getprize);
        // Opens the task screen; whether this button is visible at all is decided by the "get"
        // value in the reply.
        prizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(APPShareActivity.this, MyTaskActivity.class);
                startActivity(intent);
            }
        });
        // Starts empty; rows are added only by a successful share-info reply.
        invitedUsers = new ArrayList<>();
        userListView = (MyListView) findViewById(R.id.MyListView_user);
        userAdapter = new InviteUserAdapter(this, invitedUsers);
        userListView.setAdapter(userAdapter);

        // A tappable "详情" link is appended after the existing description text and opens the rules
        // dialog.
        SpannableString ss = new SpannableString("详情");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDetailDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text and, together with the next line, draws it without the
                // default link underline.
                ds.setColor(0xFF1298EC);
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.append(ss);

        receiveLayout = (RelativeLayout) findViewById(R.id.rl_receive);
        // The receive row leads to the same task screen as the prize button.
        receiveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(APPShareActivity.this, MyTaskActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadLoginInfo() {
        // Reads the "Login" preferences in private mode; any missing key leaves the matching field
        // null, and a null token ends up as the literal "null" in the request URL.
        SharedPreferences sp = getSharedPreferences("Login", 0);
        cookies = sp.getString("Cookies", null);
        csrfKey = sp.getString("csrf_code_key", null);
        csrfValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token", null);
    }

    /**
     * Sends one GET with the token as a query parameter and the saved cookie as a header. On
     * success it fills the invite views, list and share fields; on a JSON error or a network
     * failure it hides the loading views.
     */
    private void requestShareInfo() {
        String url = ServerConfig.baseUrl
                + "mobile/index/app_share" + "?token=" + token;
        Log.i("url", ServerConfig.baseUrl + "mobile/index/app_share");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject dataResponse) {
                        try {
                            // Only code 0 updates the screen; any other code skips all parsing but
                            // still falls through to hide the loading views.
                            if (dataResponse.getInt("code") == 0) {

                                JSONObject data = dataResponse.getJSONObject("data");
                                JSONArray list = data.optJSONArray("list");
                                // A reply without a "list" array is treated as having zero invited
                                // users, so the count still shows 0.
                                if (list == null) {
                                    list = new JSONArray();
                                }
                                // The list is read with optJSONArray, and a missing "list" is
                                // treated as an empty array.
                                for (int i = 0; i < list.length(); i++) {
                                    // getJSONObject throws if an entry is not an object; the catch
                                    // then skips everything after this point, including the invite
                                    // code, colours and image.
                                    JSONObject inviteUser = list.getJSONObject(i);
                                    UpdatePackage updatePackage = new UpdatePackage();
                                    // The nickname is stored in md5 and the avatar URL in name;
                                    // InviteUserAdapter.getView reads the same two fields back.
                                    updatePackage.md5 = inviteUser.optString("nick");
                                    updatePackage.name = inviteUser.optString("avatar");
                                    invitedUsers.add(updatePackage);
                                }
                                userAdapter.notifyDataSetChanged();
                                // The count shown is the number of entries, for example three
                                // entries append an orange "3" followed by "人". The text is
                                // appended, so the layout's existing text stays in front.
                                SpannableString inviteNumSp = new SpannableString(String.valueOf(list.length()));
                                inviteNumSp.setSpan(
                                        new ForegroundColorSpan(0xFFFE6728),
                                        0,
                                        inviteNumSp.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                inviteNumText.append(inviteNumSp);
                                inviteNumText.append("人");

                                // getString and getInt throw when a key is missing, and the catch
                                // then leaves inviteCode, shareLink, colours and image unset.
                                String bg = data.getString("img");
                                String inviteid = data.getString("inviteid");
                                String link = data.getString("link");
                                shareLink = link;
                                // 分享背景图片颜色
                                int bgR = data.getInt("r");
                                int bgG = data.getInt("g");
                                int bgB = data.getInt("b");

                                // A positive "get" value shows the prize button; zero or negative
                                // hides it without keeping its space.
                                if (data.getInt("get") > 0) {
                                    prizeButton.setVisibility(View.VISIBLE);
                                } else {
                                    prizeButton.setVisibility(View.GONE);

                                }

                                shareTitle = data.optString("share_title");
                                shareDesc = data.optString("share_desc");
                                inviteCode = inviteid;
                                // Color.rgb packs the three reply components as an opaque colour;
                                // each is expected to be in 0..255, for example 255, 240, 200
                                // gives 0xFFFFF0C8.
                                contentLayout.setBackgroundColor(Color.rgb(bgR, bgG, bgB));
                                codeText.setText(inviteid);
                                // The default image is shown while the banner loads and also if it
                                // fails.
                                ImageLoader.ImageListener listener = ImageLoader.getImageListener(bgImage, R.mipmap.default_img, R.mipmap.default_img);
                                imageLoader.get(bg, listener);
                                bgImage.setFocusable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a successful parse and a caught JSONException, so the
                        // loading state always clears once a reply arrives.
                        loadingLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(APPShareActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                dismissLoading();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    private void sendSms(String smsNum, String smsBody) {
        try {
            // Opens the SMS composer with an smsto: URI and passes the recipient and text as
            // extras.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("smsto:"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // setType also clears the data URI set above, so before Android M the intent is
                // matched by its MIME type alone.
                intent.setType("vnd.android-dir/mms-sms");
            }
            intent.putExtra("address", smsNum);
            intent.putExtra("sms_body", smsBody);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTablet() {
        // Masks the size bits of screenLayout and compares them with LARGE, so large and xlarge
        // screens both count as tablets.
        return (this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    // 分享说明界面
    private void showDetailDialog() {
        // The dialog is shown before its window content is replaced, and the views are then looked
        // up in that window rather than in the activity.
        detailDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window win = detailDialog.getWindow();
        detailDialog.show();
        win.setContentView(R.layout.alertdialog_share_detail);
        TextView tipTextView = (TextView) win.findViewById(R.id.icon_bulb);
        tipTextView.setTypeface(iconTypeface);
        Button confirmButton = (Button) win.findViewById(R.id.btn_ok);
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        win.setBackgroundDrawableResource(R.drawable.transparent);
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                detailDialog.dismiss();
            }
        });
    }

    // 分享弹出框
    private void showShareDialog() {
        // A new dialog is created on each tap; its window is stretched to the full display width
        // and pinned to the bottom of the screen.
        shareDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window win = shareDialog.getWindow();
        shareDialog.show();
        win.setContentView(R.layout.alertdialog_share);
        WindowManager wm = getWindowManager();

        android.view.Display d = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = win.getAttributes();
        p.width = d.getWidth();
        win.setAttributes(p);
        win.setGravity(Gravity.BOTTOM);

        LinearLayout wechat = (LinearLayout) win.findViewById(R.id.layout_wechat);
        LinearLayout moment = (LinearLayout) win.findViewById(R.id.layout_moment);
        LinearLayout qq = (LinearLayout) win.findViewById(R.id.layout_qq);
        LinearLayout qzone = (LinearLayout) win.findViewById(R.id.layout_qonze);
        LinearLayout weibo = (LinearLayout) win.findViewById(R.id.layout_weibo);
        wechat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scene 1 means a chat session; any value other than 0 is sent as WXSceneSession.
                shareToWechat(shareTitle + ",使用邀请码：" + inviteCode + "即可获赠", 1);
            }
        });

        moment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scene 0 posts to the WeChat timeline (Moments).
                shareToWechat(shareTitle + ",使用邀请码：" + inviteCode + "即可获赠", 0);
            }
        });

        qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 shares to a QQ chat.
                shareToQQ(shareTitle + ",使用邀请码：" + inviteCode + "即可获赠", 1);
            }
        });

        qzone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 shares to Qzone.
                shareToQQ(shareTitle + ",使用邀请码：" + inviteCode + "即可获赠", 0);
            }
        });

        weibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToWeibo(shareTitle + ",使用邀请码：" + inviteCode + "即可获赠");
            }
        });
    }


    /**
     * Sends only when WeChat is installed and its supported API level is at least the timeline
     * threshold, a check applied to both scenes. It then downloads the shareLink image at up to
     * 200x200 and compresses it as the thumbnail, and only then sends the request; if the download
     * fails, only a toast appears and nothing is shared.
     */
    private void shareToWechat(String title, int scene) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        } else {

            // Registers the app id on every share, before the request is built.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://mobile.share.example/index/app_share/"+inviteCode;
            final WXMediaMessage mediaMsg = new WXMediaMessage(webpage);

            mediaMsg.title = title;
            mediaMsg.description = shareDesc;

            ImageRequest imageRequest = new ImageRequest(shareLink, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    mediaMsg.thumbData = BitmapUtil.compress(response, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Every WeChat request uses the same transaction id "1".
                    req.transaction = "1";
                    req.message = mediaMsg;
                    // 0: 朋友圈, 其他: 微信好友
                    if (scene == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    wxApi.sendReq(req);
                }
            }, 200, 200, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(APPShareActivity.this, "获取分享图片失败", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(imageRequest);
        }
    }

    /**
     * Nothing is sent unless the Weibo app is installed. The message is built inside the image
     * callback, so the downloaded bitmap serves both as the image object and as the web page
     * thumbnail; a failed download shows a toast and sends nothing.
     */
    private void shareToWeibo(final String s) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!weiboShare.isWeiboAppInstalled()) {
            Toast.makeText(APPShareActivity.this, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
        } else {

            ImageRequest imageRequest = new ImageRequest(
                    shareLink,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // 设置图片
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(response);
                            weiboMessage.imageObject = imageObject;
                            // 设置文字
                            TextObject textObject = new TextObject();
                            textObject.text = shareDesc;
                            weiboMessage.textObject = textObject;
                            // 设置链接
                            WebpageObject webpageObject = new WebpageObject();
                            webpageObject.identify = Utility.generateGuid();
                            webpageObject.title = s;
                            webpageObject.description = shareDesc;
                            webpageObject.setThumbImage(response);
                            webpageObject.actionUrl = "http://mobile.share.example/index/app_share/" + inviteCode;
                            webpageObject.defaultText = shareDesc;
                            weiboMessage.mediaObject = webpageObject;

                            WeiboShareRequest request = new WeiboShareRequest();
                            // The current time in milliseconds gives each Weibo request its own
                            // transaction id.
                            request.transaction = String.valueOf(System
                                    .currentTimeMillis());
                            request.multiMessage = weiboMessage;

                            // Type 1 sends through the Weibo client directly; type 2 sends with
                            // auth info and any stored access token.
                            if (weiboShareType == 1) {
                                weiboShare.sendRequest(APPShareActivity.this, request);
                            } else if (weiboShareType == 2) {
                                AuthInfo authInfo = new AuthInfo(APPShareActivity.this, "YOUR_WEIBO_APP_KEY",
                                        "https://api.weibo.com/oauth2/default.html",
                                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                                // Falls back to an empty token string when none is saved, leaving
                                // authorisation to the SDK.
                                Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(getApplicationContext());
                                String tokenStr = "";
                                if (accessToken != null) {
                                    tokenStr = accessToken.getToken();
                                }
                                weiboShare.sendRequest(APPShareActivity.this, request,
                                        authInfo, tokenStr, new WeiboAuthListener() {
                                            @Override
                                            public void onWeiboException(WeiboException arg0) {
                                            }

                                            @Override
                                            public void onComplete(Bundle arg0) {
                                                // A completed authorisation replaces the stored
                                                // token with the one in the returned bundle, so the
                                                // next share can reuse it.
                                                Oauth2AccessToken newToken = Oauth2AccessToken.fromBundle(arg0);
                                                WeiboTokenStore.saveToken(getApplicationContext(), newToken);
                                                Toast.makeText(getApplicationContext(), "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }
                                );
                            }
                        }
                    },
                    200,
                    200,
                    Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(APPShareActivity.this, "获取分享图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            requestQueue.add(imageRequest);

        }
    }

    private void shareToQQ(final String title, int type) {
        // Either of the two QQ-family package names counts as installed; the toast appears only
        // when both are missing.
        if (!AppInstallUtils.isAppInstalled(this, "com.tencent.mobileqq") && !AppInstallUtils.isAppInstalled(this, "com.tencent.tim")) {
            Toast.makeText(this, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
        } else {
            Bundle shareBundle = new Bundle();
            // QQ空间分享
            if (type == 0) {
                // Both branches set req_type 1. Qzone takes the image as a list of URLs, while QQ
                // chat takes a single URL string plus an app name.
                shareBundle.putInt("req_type", 1);
                shareBundle.putString("title", title);
                shareBundle.putString("summary", shareDesc);
                ArrayList<String> images = new ArrayList<>();
                images.add(shareLink);
                shareBundle.putString("targetUrl", "http://mobile.share.example/index/app_share/" + inviteCode);
                shareBundle.putStringArrayList("imageUrl", images);

                // Qzone and QQ shares both report through qqShareListener, directly or via
                // onActivityResult.
                tencentApi.shareToQzone(APPShareActivity.this, shareBundle, qqShareListener);
            } else {
                shareBundle.putInt("req_type", 1);
                shareBundle.putString("title", title);
                shareBundle.putString("summary", shareDesc);
                shareBundle.putString("targetUrl", "http://mobile.share.example/index/app_share/" + inviteCode);
                shareBundle.putString("imageUrl", shareLink);
                shareBundle.putString("appName", "乐学宝");
                tencentApi.shareToQQ(APPShareActivity.this, shareBundle, qqShareListener);
            }
        }
    }

    @Override
    public void onShareResult(ShareResult result) {
        if (result != null) {

            switch (result.code) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    ShareStatUtil.record(0, 1);
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败" + "Error Message: " + result.message, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes checked below are forwarded to the Tencent SDK, which calls
        // qqShareListener; every other code only reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享 / QQ空间分享的回调
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * QQ and Qzone outcomes: only success records a statistic, with first argument 1, while error
     * and cancel just show a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object obj) {
            Toast.makeText(APPShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            ShareStatUtil.record(1, 1);
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(APPShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(APPShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Renders one row per invited user from the list shared with the activity; it owns no copy, so
     * the activity's additions show up after notifyDataSetChanged.
     */
    private class InviteUserAdapter extends BaseAdapter {
        private Context context;
        private List<UpdatePackage> users;

        public InviteUserAdapter(Context context, List<UpdatePackage> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int arg0) {
            return users.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are just positions, since the entries carry no id of their own.
            return arg0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the root layout params from the item XML are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_inviteuser, null);
                holder.nickText = (TextView) convertView.findViewById(R.id.tv_nick);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UpdatePackage user = users.get(pos);

            holder.nickText.setText(user.md5);
            // Picasso loads the avatar URL stored in name and crops it to a circle; for a recycled
            // view the newer request replaces the older one for that ImageView.
            Picasso.with(context).load(user.name)
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);

            return convertView;
        }

        private class ViewHolder {
            TextView nickText;
            ImageView avatarImage;
        }
    }

    @Override
    public void onResume() {
        // Starting the analytics page on resume and ending it on pause records each visible period
        // of this screen under the same page name.
        MobclickAgent.onPageStart("APPShareScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("APPShareScreen");
        super.onPause();
    }

    /**
     * Uses reflection to read the static int EXTRA_FLAG_STATUS_BAR_DARK_MODE from the class named
     * below and to call setExtraFlags(value, mask) on the window's class. Passing the flag sets
     * dark mode, and passing 0 with the same mask clears it. Where the class or method does not
     * exist, the exception is printed and the status bar is left as it is.
     */
    public void setMiuiStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
