/*
 * Sends share requests to WeChat, QQ or Qzone, and Weibo, and builds a bottom-anchored share
 * dialog that dispatches to them. The public methods are thin wrappers that supply one image
 * source (a network URL, a drawable resource id, or a local file path or bitmap) and forward to
 * one private sender per platform. Each sender first checks that the target client is installed,
 * then picks a branch by image source. A network image is fetched asynchronously with Volley and
 * the share is sent from the response callback; local images are decoded and sent at once. The QQ,
 * Weibo and dialog paths cast the Context to Activity, so callers must pass an Activity.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.WeiboShareRequest;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;

/**
 * 分享工具类
 */
public class ShareUtils {
    /**
     * 分享网页链接到微信好友和微信朋友圈
     * @param transactionId 请求标识
     * @param scene  场景值 0时为朋友圈 1时为好友
     */
    public static void shareWebpageToWechat(
            Context context,
            String title,
            String description,
            String url,
            int resid,
            String resUrl,
            int scene,
            int transactionId
    ) {
        // Passing null as localImageUrl means sendWechatShare takes the drawable branch when resid
        // is nonzero, and otherwise the webpage branch whose thumbnail is downloaded from resUrl.
        sendWechatShare(context, title,description,url,null,resid,resUrl,scene,transactionId);
    }

    /**
     * Shares the file at localImageUrl as a plain image message, with no link. resid 0 and an
     * empty resUrl leave the file branch as the only route for a non-empty path. An empty path
     * instead falls into the network branch with an empty URL.
     */
    public static void shareWebpageToWechatWithImage(
            Context context,
            String title,
            String description,
            String url,
            String localImageUrl,
            int scene,
            int transactionId
    ){
        sendWechatShare(context, title,description,url,localImageUrl,0,"",scene,transactionId);
    }



    /**
     * resid 0 with an empty path builds a webpage message; otherwise a bitmap is decoded and sent
     * as an image message, in which title, description and url are not used. A nonzero resid takes
     * precedence over the file path. The transaction id travels as its decimal string, so 5
     * becomes "5".
     */
    private static void sendWechatShare(
            final Context context,
            final String title,
            final String description,
            final String url,
            final String localImageUrl,
            int resid,
            String resUrl,
            final int scene,
            final int transactionId
    ) {
        // A new Volley queue is created on each call, but only the webpage branch adds a request
        // to it.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        final IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",true);
        // Install and client API-level checks run before registerApp. On failure only a toast is
        // shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context,"请先安装微信应用",Toast.LENGTH_SHORT).show();
        } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            Toast.makeText(context,"请先更新微信应用",Toast.LENGTH_SHORT).show();
        } else {
            // Registers the app id with the WeChat client so the later sendReq is accepted.
            api.registerApp("YOUR_WECHAT_APP_ID");
            if(resid==0 && TextUtils.isEmpty(localImageUrl)){//用网络图片
                final WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                final WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title=title;
                msg.description=description;
                // Volley decodes the download to fit within 136x68 using ARGB_4444, which keeps
                // the thumbnail small. The message is sent only from onResponse, so a failed
                // download ends the share with just the error toast.
                ImageRequest request = new ImageRequest(resUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // BitmapUtil.compress turns the downloaded bitmap into the byte array the
                        // message carries as its thumbnail.
                        msg.thumbData= BitmapUtil.compress(response,true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = transactionId+"";
                        req.message=msg;
                        // Scene 0 maps to the Timeline (Moments); any other value, including 1,
                        // maps to a chat Session.
                        if(scene==0){
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }else{
                            req.scene= SendMessageToWX.Req.WXSceneSession;
                        }
                        api.sendReq(req);
                    }
                }, 136, 68, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(request);
            }else{
                Bitmap bitmap;
                if(resid!=0){//用本地资源
                    Uri imageUri = Uri.parse("android.resource" + "://" + context.getResources().getResourcePackageName(resid)
                            + '/' + context.getResources().getResourceTypeName(resid) + '/' + context.getResources().getResourceEntryName(resid));
                    // Decodes the drawable by its resource id at full size, with no downscaling.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resid);
                }else{//用本地文件
                    // Decodes the file path given by the caller.
                    bitmap = BitmapFactory.decodeFile(localImageUrl);
                }
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject=imgObj;
                //释放图片
                bitmap.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transactionId+"";
                req.message=msg;
                // Uses the same scene mapping as the callback above: 0 goes to Timeline, and
                // anything else goes to Session.
                if(scene==0){
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }else{
                    req.scene= SendMessageToWX.Req.WXSceneSession;
                }
                api.sendReq(req);
            }
        }
    }



    /**
     * 分享网页链接到QQ好友和qq空间
     * @param scene 为0时表示空间，为1时表示qq
     */
    public static void shareWebpageToQq(
            Context context,
            String title,
            String description,
            String url,
            int resid,
            String resUrl,
            int scene,
            final int transactionId
    ) {
         // An empty localImageUrl makes sendQqShare build a link share whose preview image comes
         // from resUrl.
         sendQqShare(context,title,description,url,"",resid,resUrl,scene,transactionId);
    }


    public static void shareWebpageToQqWithImage(
            Context context,
            String title,
            String description,
            String url,
            String localImageUrl,
            int scene,
            final int transactionId
    ){
        // sendQqShare never reads resid, so 0 here and the caller's resid in the other wrapper
        // have the same effect.
        sendQqShare(context,title,description,url,localImageUrl,0,"",scene,transactionId);
    }
    /**
     * Scene 0 targets Qzone and any other value targets QQ chats. Within each scene, an empty
     * localImageUrl builds a link share with req_type 1; otherwise a local image share with
     * req_type 5 is sent through shareToQQ. One listener reports the outcome of every branch.
     */
    private static void sendQqShare(
            final Context context,
            String title,
            String description,
            String url,
            String localImageUrl,
            int resid,
            String resUrl,
            int scene,
            final int transactionId
    ) {
        // The if body is empty. Execution continues only when either the QQ or the TIM package is
        // installed; otherwise the method toasts and returns before any SDK object is created.
        if(AppInstallUtils.isAppInstalled(context,"com.tencent.mobileqq")||AppInstallUtils.isAppInstalled(context,"com.tencent.tim")){
        }else{
            Toast.makeText(context,"请先安装QQ应用",Toast.LENGTH_SHORT).show();
            return;
        }


        // Creates the Tencent SDK instance bound to the app id and this context on each call.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        IUiListener listener=new IUiListener() {
            @Override
            public void onCancel() {
                Toast.makeText(context,"分享取消",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError e) {
                Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object o) {
                Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();

                // Only ids below 4 are counted, so ShareStatUtil.record(1, id) runs for ids 0 to
                // 3. Shares started from showShareDialog use id 5 and are not recorded.
                if(transactionId<4){//记录分享统计
                    ShareStatUtil.record(1,transactionId);
                }
            }
        };

        if(scene==0) {//分享到qq空间
            Bundle params = new Bundle();
            if(TextUtils.isEmpty(localImageUrl)){
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", description);
                // The Qzone link layout takes its image as a list under imageUrl, here holding the
                // single resUrl. The QQ link layout below takes a plain string instead.
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(resUrl);
                params.putString("targetUrl", url);
                params.putStringArrayList("imageUrl", imageUrls);
                // The cast requires the context to be an Activity; any other Context throws
                // ClassCastException here.
                mTencent.shareToQzone((Activity) context, params, listener);
            }else{
                // A local image bound for Qzone still goes through shareToQQ. It differs from the
                // QQ image layout only in the final cflag value.
                params.putString("imageLocalUrl",localImageUrl);
                params.putString("appName","超级课堂");
                params.putInt("req_type", 5);
                params.putInt("cflag", 1);
                // Bundle keeps only the last value put for a key, so cflag is 1 here.
                params.putInt("cflag", 1 );
                mTencent.shareToQQ((Activity) context, params, listener);
            }
        }else{//分享到qq
            final Bundle params;
            if(TextUtils.isEmpty(localImageUrl)){
                params = new Bundle();
                // Link message for QQ chats: title, summary, target link, a single image URL and
                // appName.
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", description);
                params.putString("targetUrl", url);
                params.putString("imageUrl", resUrl);
                params.putString("appName", "超级课堂");

                mTencent.shareToQQ((Activity) context, params, listener);
            }else{
                params = new Bundle();
                // 分享圖片消息。
                params.putString("imageLocalUrl",localImageUrl);
                params.putString("appName","超级课堂");
                params.putInt("req_type", 5);
                params.putInt("cflag", 1);
                // This later put overwrites the 1 above, so cflag reaches the SDK as 0, the one
                // difference from the Qzone image branch.
                params.putInt("cflag", 0 );
                mTencent.shareToQQ((Activity) context, params, listener);
            }
        }
    }

    /**
     * 分享到微博
     */
    public static void shareToWeibo(
            Context context,
            String title,
            String description,
            String url,
            int resid,
            String resUrl
    ){
        // With a null bitmap, sendWeiboShare downloads the image from resUrl when resid is 0, or
        // decodes the drawable when it is not.
        sendWeiboShare(context,title,description,url,null,resid,resUrl);
    }

    public static void shareToWeiboWithBitmap(
            Context context,
            String title,
            String description,
            String url,
            Bitmap bitmap,
            int resid,
            String resUrl
    ){
        // A nonzero resid is checked before the bitmap, so the drawable is shared even when a
        // bitmap is passed. With resid 0 and a null bitmap, the image is downloaded from resUrl.
        sendWeiboShare(context,title,description,url,bitmap,resid,resUrl);
    }



    /**
     * Only the network-image branch fills the text and webpage parts of the message; the bitmap
     * and drawable branches send an image alone. Every branch stamps the request, loads any cached
     * token and calls sendRequest with an AuthInfo carrying the app key, redirect URL and scope
     * list. A successful authorization is saved for the next call.
     */
    private static void sendWeiboShare(
            final Context context,
            final String title,
            final String description,
            final String url,
            final Bitmap bitmap,
            int resid,
            String resUrl
    ) {
        // The message is created before the branches and declared final so the Volley callback can
        // fill it once the image arrives.
        final WeiboMultiMessage message = new WeiboMultiMessage();

        // 1. 初始化微博的分享消息

        final IWeiboShareAPI shareAPI = WeiboShareSDK.createWeiboApi(context, "YOUR_WEIBO_APP_KEY");
        // Registration happens before the install check, and sharing stops with a toast when the
        // Weibo client is absent.
        shareAPI.registerApp();
        boolean isSupportApi = shareAPI.isWeiboAppInstalled();
        //判断是否安装微博客户端
        if(!isSupportApi){
            Toast.makeText(context,"请先安装新浪微博应用",Toast.LENGTH_SHORT).show();
        }else {

            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            if(resid==0 && bitmap==null){//用网络图片
                // The download is scaled to fit 650x335 in ARGB_8888, larger and higher quality
                // than the WeChat thumbnail request.
                ImageRequest request = new ImageRequest(resUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // 2. 初始化从第三方到微博的消息请求
                        ImageObject imgObj = new ImageObject();

                        imgObj.setImageObject(response);
                        message.imageObject=imgObj;
                        TextObject textObject = new TextObject();
                        textObject.text=description;
                        message.textObject=textObject;
                        WebpageObject webpageObject = new WebpageObject();
                        // Each share gets a freshly generated id from Utility.
                        webpageObject.identify = Utility.generateGuid();
                        webpageObject.title=title;
                        webpageObject.description=description;
                        // The same downloaded bitmap serves as both the standalone image and the
                        // webpage thumbnail.
                        webpageObject.setThumbImage(response);//设置缩略图

                        webpageObject.actionUrl=url;
                        // The link doubles as the default text of the webpage object.
                        webpageObject.defaultText=url;

                        message.mediaObject=webpageObject;
                        WeiboShareRequest request  = new WeiboShareRequest();
                        // The transaction is the current time in milliseconds, so consecutive
                        // shares get distinct ids unless they fall in the same millisecond.
                        request.transaction=String.valueOf(System.currentTimeMillis());
                        request.multiMessage=message;
                        AuthInfo weiboAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                        //获取缓存数据
                        Oauth2AccessToken weiboAccessToken = WeiboTokenStore.loadToken(context.getApplicationContext());
                        // The token stays an empty string when WeiboTokenStore has nothing cached.
                        String token = "";
                        if (weiboAccessToken != null) {
                            token = weiboAccessToken.getToken();
                        }
                        //3. 发送请求消息到微博，唤起微博分享界面
                        shareAPI.sendRequest((Activity) context,request,weiboAuthInfo,token,new WeiboAuthListener() {
                            @Override
                            public void onWeiboException(WeiboException e) {
                            }

                            @Override
                            public void onComplete(Bundle values) {
                                // save bearer token
                                Oauth2AccessToken accessToken = Oauth2AccessToken.fromBundle(values);
                                // Saving through the application context keeps the store
                                // independent of this Activity's lifetime.
                                WeiboTokenStore.saveToken(context.getApplicationContext(), accessToken);
                                Toast.makeText(context.getApplicationContext(), "onAuthorizeComplete",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }, 650, 335, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(request);
            }else if(resid==0){
                // 2. 初始化从第三方到微博的消息请求
                ImageObject imgObj = new ImageObject();
                // The caller's bitmap becomes the only content, with no text or webpage object
                // attached.
                imgObj.setImageObject(bitmap);
                message.imageObject=imgObj;
                WeiboShareRequest request  = new WeiboShareRequest();
                // Same timestamp transaction, AuthInfo and cached-token steps as the network
                // branch.
                request.transaction=String.valueOf(System.currentTimeMillis());
                request.multiMessage=message;
                AuthInfo weiboAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                //获取缓存数据
                Oauth2AccessToken weiboAccessToken = WeiboTokenStore.loadToken(context.getApplicationContext());
                String token = "";
                if (weiboAccessToken != null) {
                    token = weiboAccessToken.getToken();
                }
                //3. 发送请求消息到微博，唤起微博分享界面
                shareAPI.sendRequest((Activity) context,request,weiboAuthInfo,token,new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        // save bearer token
                        Oauth2AccessToken accessToken = Oauth2AccessToken.fromBundle(values);
                        WeiboTokenStore.saveToken(context.getApplicationContext(), accessToken);
                        Toast.makeText(context.getApplicationContext(), "onAuthorizeComplete",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }else{

                // The drawable is decoded at full size and sent as the only content.
                Bitmap resBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
                // 2. 初始化从第三方到微博的消息请求
                ImageObject imgObj = new ImageObject();
                imgObj.setImageObject(resBitmap);
                message.imageObject=imgObj;
                WeiboShareRequest request  = new WeiboShareRequest();
                // Same timestamp transaction, AuthInfo and cached-token steps as the other
                // branches.
                request.transaction=String.valueOf(System.currentTimeMillis());
                request.multiMessage=message;
                AuthInfo weiboAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                //获取缓存数据
                Oauth2AccessToken weiboAccessToken = WeiboTokenStore.loadToken(context.getApplicationContext());
                String token = "";
                if (weiboAccessToken != null) {
                    token = weiboAccessToken.getToken();
                }
                //3. 发送请求消息到微博，唤起微博分享界面
                shareAPI.sendRequest((Activity) context,request,weiboAuthInfo,token,new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                    }

                    @Override
                    public void onComplete(Bundle values) {
                        // save bearer token
                        Oauth2AccessToken accessToken = Oauth2AccessToken.fromBundle(values);
                        WeiboTokenStore.saveToken(context.getApplicationContext(), accessToken);
                        Toast.makeText(context.getApplicationContext(), "onAuthorizeComplete",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }
        }
    }
    /**
     * 代码配置分享框布局，在弹出框中进行相关设置
     */
    public static void showShareDialog(
            final Context context,
            final String title,
            final String webpageUrl,
            final String shareImage
    ){
        // Builds the dialog with the app's dialog_common style.
        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.dialog_common);
        AlertDialog dialog=builder.create();
        Window window = dialog.getWindow();
        // show() runs before setContentView so the custom share layout replaces the content
        // AlertDialog installs when it is first shown; the findViewById calls below depend on that
        // layout.
        dialog.show();
        window.setContentView(R.layout.alertdialog_share);

        //获取屏幕显示对象
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口的宽度为手机屏幕宽度
        params.width = d.getWidth();
        window.setAttributes(params);
        //设置窗口显示在底部
        window.setGravity(Gravity.BOTTOM);
        LinearLayout layoutWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layoutQq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layoutQzone = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) window.findViewById(R.id.layout_weibo);

        // Every tile passes the same fixed description, resid 0 and shareImage as the network
        // image URL, with transaction id 5. The WeChat friend tile uses scene 1 (Session).
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareWebpageToWechat(context, title, "天上掉馅饼啦，超级课堂课程免费你体验，好课不容错过", webpageUrl, 0, shareImage, 1, 5);
            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 0 sends the same link to the WeChat Timeline.
                ShareUtils.shareWebpageToWechat(context, title, "天上掉馅饼啦，超级课堂课程免费你体验，好课不容错过", webpageUrl, 0, shareImage, 0, 5);
            }
        });
        layoutQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 1 sends to QQ chats. Id 5 is not below 4, so the success is not recorded
                // in the share statistics.
                ShareUtils.shareWebpageToQq(context, title, "天上掉馅饼啦，超级课堂课程免费你体验，好课不容错过", webpageUrl, 0, shareImage, 1, 5);
            }
        });
        layoutQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 0 routes this link share to Qzone.
                ShareUtils.shareWebpageToQq(context, title, "天上掉馅饼啦，超级课堂课程免费你体验，好课不容错过", webpageUrl, 0, shareImage, 0, 5);
            }
        });
        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bitmap and resid 0 send Weibo down the network branch, which downloads
                // shareImage before building the text, image and webpage message.
                ShareUtils.shareToWeiboWithBitmap(context, title, "天上掉馅饼啦，超级课堂课程免费你体验，好课不容错过", webpageUrl, null, 0, shareImage);
            }
        });
    }
}
