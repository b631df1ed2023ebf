/*
 * Displays a web page in a WebView from the jump_url extra, with a share button shown only when
 * jump_type is present. initViews reads the extras and sets up the JavaScript bridge, caching and
 * user agent. It then appends the login token for the site's own hosts and loads the page.
 * PageWebViewClient closes the loading dialog when a page finishes, opens links carrying pl_id in
 * VideoFullActivity, and decides which links the WebView may open itself. The share dialog passes
 * the stored title, description, url and image to ShareUtils.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.Locale;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.ShareUtils;
import com.valrira.student.util.SpannableTextUtils;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.token.TokenStore;
import app.webbridge.AppJsBridge;

public class WebDisActivity extends ShareActivity {

    /**
     * Filled from the intent extras; url also gains the token before loading, and it is what the
     * share dialog sends.
     */
    private String url, jumpType,title,description,imageUrl;

    @BindView(R.id.wv)
    WebView webView;

    @BindView(R.id.tb)
    TopBar topbar;

    private AppJsBridge jsBridge;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dis;
    }

    @Override
    public void initViews() {
        // Stays up until PageWebViewClient.onPageFinished dismisses it.
        showLoading("正在加载...");

        Intent intent = getIntent();
        if (intent!=null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                url = extras.getString("jump_url");
                title=extras.getString("title");
                description=extras.getString("description");
                imageUrl=extras.getString("image_url");
                jumpType=extras.getString("jump_type");
                if (jumpType==null){
                    topbar.getTv_right().setVisibility(View.GONE);
                    //没有分享，右侧按钮隐藏
                }else{
                    //显示分享图标
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                }
            }
        }

        jsBridge = new AppJsBridge(context,webView);
        //js交互
        //拼接userAgent
        final String userAgent = webView.getSettings().getUserAgentString();
        // The user agent is the WebView default followed by the result of randomString(500).
        webView.getSettings().setUserAgentString(userAgent + SpannableTextUtils.randomString(500));

        webView.setWebViewClient(new PageWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge under the name android.
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setWebChromeClient(new WebChromeClient());

        //=====开启缓存======
        //适应h5的缓存
        webView.getSettings().setDomStorageEnabled(true);
        //设置应用缓存 最大为8M
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        //设置应用缓存路径
        webView.getSettings().setAppCachePath(appCacheDir);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //开启应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // From API 19, cached copies are used even when stale, and the network only when nothing
        // is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //=====================

        if (isCjktHost(Uri.parse(url).getHost())) {
            if (url.contains("?"))
                url += "&&token=" + TokenStore.getTokenStore().getToken();//用户token;
            else
                url += "?token=" + TokenStore.getTokenStore().getToken();//用户token;
        }
        Log.e("TAG", "url" + Uri.parse(url).getHost());
        webView.loadUrl(url);
    }

    private static boolean isCjktHost(String host) {
        // A url with no host yields null here and is treated as foreign.
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        // Lower-cased with ROOT so case never matters; the dot before the suffix means a host such
        // as xvalrira.com does not match.
        return h.equals("valrira.com") || h.endsWith(".valrira.com");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden without jump_type, and this check stops a click from
                // sharing anyway.
                if (jumpType!=null){
                    showShareDialog(title,description,url,imageUrl);
                }

            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity from its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 30 reports a purchase to the page through the bridge; the request code is
        // not checked.
        if (resultCode == 30){
            jsBridge.buySuccess();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A url containing valrira.com and pl_id= opens the video player instead, and this
            // page is finished. For "...?pl_id=42&x=1" the id is 42, cut at the first & or #.
            int vidStart = url.indexOf("pl_id=");
            if (url.contains("valrira.com") && vidStart >= 0) {
                String Vid = url.substring(vidStart + "pl_id=".length()).split("[&#]")[0];
                Intent intent = new Intent(context, VideoFullActivity.class);
                intent.putExtra("Title", view.getTitle());
                intent.putExtra("Vid", Vid);
                startActivity(intent);
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            topbar.setTitle(view.getTitle());
            try {
                // Any exception from dismissing the dialog or from calling the page's
                // tooltip_bar_close is swallowed.
                dismissLoading();
                view.loadUrl("javascript:tooltip_bar_close()");
            } catch (Exception e) {
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Uri uri = Uri.parse(url);
            String schema = uri.getScheme();

            boolean flag = true;

            //cjkt是用于在app之间跳转的scheme协议，不在此加载
            if (!TextUtils.isEmpty(schema) && !schema.equals("cjkt")) {
                String host = uri.getHost();
                if (isCjktHost(host))
                    flag = false;
                else {
                    if (DeviceInfoUtil.isLargeScreen(context))
                        //大屏只加载cjkt.com域内的页面
                        Log.e("TAG", "平板类app拦截非CJKT.COM链接");
                    else
                        flag = false;
                }
            }
            return flag;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 24+ overload delegates to the string version, so both paths apply the same
            // rules.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }



    private void showShareDialog(String title,String description,String  url,String imageUrl) {
        // The sheet sits at the bottom and spans the screen width. Its height is what shareView
        // measures with unspecified size, and y = -20 shifts it relative to the bottom gravity.
        final Dialog dialog = new Dialog(this, R.style.dialog_common);

        LayoutInflater inflater = LayoutInflater.from(this);
        View shareView = inflater.inflate(R.layout.alertdialog_share, null);
        LinearLayout wechat = (LinearLayout) shareView.findViewById(R.id.layout_wechat);
        LinearLayout moment = (LinearLayout) shareView.findViewById(R.id.layout_moment);

        LinearLayout qq = (LinearLayout) shareView.findViewById(R.id.layout_qq);
        LinearLayout qzone = (LinearLayout) shareView.findViewById(R.id.layout_qonze);

        LinearLayout weibo= (LinearLayout) shareView.findViewById(R.id.layout_weibo);

        dialog.setContentView(shareView);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = -20;//设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        shareView.measure(0, 0);
        lp.height = shareView.getMeasuredHeight();
        window.setAttributes(lp);
        dialog.show();

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and moment sharing differ only in the second-to-last argument, 1 here and
                // 0 below; QQ and Qzone follow the same pattern.
                ShareUtils.shareWebpageToWechat(WebDisActivity.this, title, description, url,
                        0, imageUrl, 1, 5);

            }
        });
        moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareWebpageToWechat(WebDisActivity.this, title, description, url
                        , 0, imageUrl, 0, 5);

            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareWebpageToQq(WebDisActivity.this, title, description, url,
                        0, imageUrl, 1, 5);

            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareWebpageToQq(WebDisActivity.this, title, description, url,
                        0, imageUrl, 0, 5);
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ShareUtils.shareToWeibo(WebDisActivity.this,title,description,url,0,imageUrl);
            }
        });

    }


}
