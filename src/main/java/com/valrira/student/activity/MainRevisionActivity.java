/*
 * Hosts the four main tabs, where a RadioGroup selects which fragment is visible in one container.
 * Each fragment is created on first use, added to the container once, and then shown while the
 * others are hidden. The course and statistics tabs send a logged-out user to login and fall back
 * to home. At start it reacts to a login result passed from the splash screen and checks the
 * server version. A full-screen WebView dialog, together with its JavaScript bridge, posts
 * messages to messageHandler, which opens, closes and redirects that dialog on the main thread.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.CourseFragment;
import com.valrira.student.fragment.IndexFragment;
import com.valrira.student.fragment.PersonalFragment;
import com.valrira.student.fragment.StatisticsFragment;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.view.BadgeView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libutil.DensityUtils;
import display.ScreenUtil;
import prefs.PrefsUtil;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class MainRevisionActivity extends BaseActivity {
    @BindView(R.id.fl_main_container)
    FrameLayout flMainContainer;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_couse)
    RadioButton rbCouse;
    @BindView(R.id.rb_statistics)
    RadioButton rbStatistics;
    @BindView(R.id.rb_me)
    RadioButton rbMe;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private IndexFragment indexFragment;
    private CourseFragment courseFragment;
    private StatisticsFragment statisticsFragment;
    private PersonalFragment personalFragment;
    private AlertDialog loginTipDialog;
    private BadgeView badgeView;
    private AlertDialog actionDialog;
    private WebView actionWebView;
    private String actionUrl;
    /**
     * These are the message codes handled by messageHandler: close the web dialog, open it at a
     * URL, or leave it for a page.
     */
    private final int msgCloseAction = 5;
    private final int msgOpenPurse = 6;
    private final int msgIntentAction = 7;

    /**
     * findViewById on rbHome with its own id returns rbHome itself. Checking it fires the
     * RadioGroup listener, and that listener is what first shows IndexFragment, so the listener
     * must already be registered when this line runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RadioButton) rbHome.findViewById(R.id.rb_home)).setChecked(true);
    }

    @Override
    public int getLayoutId() {
        // As a side effect, this also makes the status bar translucent, before the layout id is
        // used.
        StatusBarUtil.setTranslucentStatus(this);
        return R.layout.activity_main_revision;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();

        //从启动页进入时处理登录结果
        Bundle bundle = getIntent().getExtras();
        // A login result is handled only when the intent carries "from" equal to "SplashActivity".
        // A missing loginCode reads as -1 and falls through to the default case.
        if (bundle != null && bundle.getString("from") != null && bundle.getString("from").equals("SplashActivity")) {
            int code = bundle.getInt("loginCode", -1);
            Log.e("TAG", "logincode" + code);
            switch (code) {
                case 0://执行每日登录的方法
                    int days = bundle.getInt("days");
                    int credit = bundle.getInt("credits");
                    // The daily tip is only considered after more than one consecutive day. For
                    // example, days=1 shows nothing, and days=3 may show it.
                    if (days > 1) {
                        //获取上次显示的Tips，判断转台Tips是否需要更新
                        int lastTime = PrefsUtil.getInt(context, "LAST_TIPS_SHOW_TIME");
                        // Only the day of the month is stored and compared. For example, if the
                        // stored value is 12 and today is 13, the tip is shown and 13 is saved. A
                        // second entry on day 13 then shows nothing.
                        int curTime = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        if (curTime != lastTime) {
                            showLoginTipDialog(days, credit);
                            PrefsUtil.put(context, "LAST_TIPS_SHOW_TIME", curTime);
                        }
                    }
                    break;
                case ErrorCode.LOGIN_OTHER_DEVICE:
                    ReloginHelper.showReloginWindow(context);
                    break;
                default:
                    break;
            }
        }
        //版本检测
        apiService.getVersion("android").enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {

            // The update dialog appears whenever the server's version code differs from the
            // installed one. For example, server 12 and installed 12 shows nothing, while 11 or 13
            // shows it.
            @Override
            public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                CheckVersionData data = response.getData();
                if (data.getAndroid().getVersionCode()!=DeviceInfoUtil.getAppVersionCode(context)){
                    CheckVersionData.AndroidBean androidBean = data.getAndroid();
                    new DialogHelper(MainRevisionActivity.this.context).showUpdateDialog(androidBean.getChangeLog(),
                            androidBean.getVersionName(), androidBean.getUrl());
                }
            }

            // A failed version check is ignored, and the activity carries on without a prompt.
            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void initListeners() {
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case runs showFragment before switchFragment. The add transaction is
                // committed first, so the later show transaction has an added fragment to reveal.
                switch (checkedId) {
                    case R.id.rb_home:
                        if (indexFragment == null) {
                            indexFragment = new IndexFragment();
                        }
                        showFragment(indexFragment);
                        switchFragment(indexFragment);
                        break;
                    case R.id.rb_couse:
                        // ensureLoggedIn returns true when the user is not logged in and has been
                        // sent to login. The tab changes only when it returns false.
                        if (!ensureLoggedIn()) {
                            if (courseFragment == null) {
                                courseFragment = new CourseFragment();
                            }
                            showFragment(courseFragment);
                            switchFragment(courseFragment);
                        }
                        break;
                    case R.id.rb_statistics:
                        if (!ensureLoggedIn()) {
                            if (statisticsFragment == null) {
                                statisticsFragment = new StatisticsFragment();
                            }
                            showFragment(statisticsFragment);
                            switchFragment(statisticsFragment);
                        }
                        break;
                    case R.id.rb_me:
                        if (personalFragment == null) {
                            personalFragment = new PersonalFragment();
                        }
                        showFragment(personalFragment);
                        switchFragment(personalFragment);
                        break;
                }
            }
        });
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = null;
        // The fragment is only added when it is not added yet. The class name is used as its tag.
        if (!fragment.isAdded()) {
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_main_container, fragment, fragment.getClass().getName());
            // commit() schedules the add rather than running it at once. Transactions committed
            // later, such as the show in switchFragment, run after it.
            transaction.commit();
        }
    }

    private void switchFragment(Fragment currentFragment_) {
        // Selecting the tab that is already current does nothing. The check is by identity against
        // currentFragment.
        if (currentFragment_ != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            Log.e("TAG", "fragments" + fragments);
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Every other fragment that is not hidden yet is hidden before the target
                    // is shown, so only one tab is visible.
                    if (!fragment.isHidden() && fragment != currentFragment_) {
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.show(currentFragment_).commit();
            // Recording the new fragment makes the next call a no-op if the same tab is chosen
            // again.
            currentFragment = currentFragment_;
        }
    }

    private boolean ensureLoggedIn() {
        // Checking the home button from here fires the tab listener again, so a logged-out user is
        // switched back to the home tab while LoginActivity opens.
        if (!APP.isLoggedIn()) {
            ((RadioButton) rbHome.findViewById(R.id.rb_home)).setChecked(true);
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    //小红点提示
    public void showBadge(int index) {
        if (badgeView == null) {
            badgeView = new BadgeView(context, null, android.R.attr.textViewStyle,
                    rgMain, 2);
            badgeView.setBadgePosition(2);
            badgeView.setBackgroundResource(R.drawable.red_point);
            // The horizontal margin is screenWidth*(4-index)/4 plus 25dp in pixels, multiplied
            // before dividing. For example, with width 1080 and index 1 it is 810 plus 25dp, and
            // with index 3 it is 270 plus 25dp.
            badgeView.setBadgeMargin(ScreenUtil.getScreenWidth(context) * (4 - index) / 4 + DensityUtils.dp2px(context, 25.0F)
                    , DensityUtils.dp2px(context, 5.0F));
            badgeView.setHeight(DensityUtils.dp2px(context, 5.0F));
            badgeView.setWidth(DensityUtils.dp2px(context, 5.0F));
        }
        if (!badgeView.isShown()) {
            badgeView.show();
        }
    }

    //取消小红点提示
    public void hideBadge() {
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }

    /**
     * 登陆提示窗
     *
     * @param days    持续登陆的天数
     * @param credits 赠送的学分
     */
    private void showLoginTipDialog(int days, int credits) {
        loginTipDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window loginTipView = loginTipDialog.getWindow();
        // show() runs before the layout is replaced because AlertDialog installs its own content
        // when first shown. Setting the custom layout afterwards keeps it in place.
        loginTipDialog.show();

        loginTipView.setContentView(R.layout.alertdialog_logintip);
        TextView tvDays = (TextView) loginTipView.findViewById(R.id.tv_days);
        TextView tvCredits = (TextView) loginTipView.findViewById(R.id.tv_cridits);
        tvDays.setText(days + "");
        tvCredits.setText(credits + "");
        //自动关闭弹框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loginTipDialog.dismiss();
            }
        }, 3500);
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled and contains a WebView for the given
     * URL. It can only be closed through messageHandler, which the back key, a load error or the
     * page's JavaScript trigger.
     */
    private void showActionWindow(String url) {//显示网页活动窗口
        actionDialog = new AlertDialog.Builder(context, R.style.dialog_loading).create();
        Window window = actionDialog.getWindow();
        actionDialog.setCancelable(false);
        actionDialog.show();
        window.setContentView(R.layout.popupwindow_index_action);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        final WebView webView = (WebView) window.findViewById(R.id.web_action);
        // A load error posts msgCloseAction instead of leaving a broken page in the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Message m = new Message();
                m.what = msgCloseAction;
                messageHandler.sendMessage(m);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient());

        webSettings.setDomStorageEnabled(true);
        // The cache size limit is 1024*1024*8 = 8,388,608 bytes, and the cache lives under the
        // app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);

        //优先使用缓存，无缓存时从网络加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The page reaches ActionJsBridge as the JavaScript object "android". Its methods run on a
        // WebView background thread, so they post messages instead of touching the dialog
        // directly.
        webView.addJavascriptInterface(new ActionJsBridge(this), "android");
        Log.i("showurl", url);
        // The WebView and its first URL are kept so isActionPageOrigin can later compare hosts.
        actionWebView = webView;
        actionUrl = url;
        webView.loadUrl(url);

        actionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back release that was not cancelled counts. Earlier pages are popped from
                // the WebView history first.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    if (webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    } else {
                        // On the first page, back posts a close message. Returning false leaves
                        // default handling, which cannot dismiss this non-cancelable dialog.
                        Message m = new Message();
                        m.what = msgCloseAction;
                        messageHandler.sendMessage(m);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Created during field initialization on the main thread, so every message is handled on the
     * main looper. This lets the JavaScript bridge and WebView callbacks change dialogs.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgCloseAction:
                    if (actionDialog != null) {
                        actionDialog.dismiss();
                    }
                    break;
                case msgOpenPurse:
                    // The URL is read from the "purseUrl" key of the message's data bundle.
                    String purseUrl = msg.getData().getString("purseUrl");
                    showActionWindow(purseUrl);
                    break;
                case msgIntentAction:
                    // The origin is checked before dismissing, while the WebView still shows the
                    // page that made the call. The dialog always closes, but the target URL opens
                    // only when the hosts match.
                    boolean fromActionPage = isActionPageOrigin();
                    actionDialog.dismiss();
                    if (fromActionPage) {
                        pageRouter.openWebPage(context, msg.getData().getString("url"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when the WebView's current URL has the same host as the URL it was opened
     * with, ignoring case. Hosts "a" and "A" match, while "a" and "b" do not. Any null value gives
     * false.
     */
    private boolean isActionPageOrigin() {
        if (actionWebView == null || actionUrl == null) {
            return false;
        }
        String currentUrl = actionWebView.getUrl();
        if (currentUrl == null) {
            return false;
        }
        String expectedHost = Uri.parse(actionUrl).getHost();
        String currentHost = Uri.parse(currentUrl).getHost();
        return expectedHost != null && expectedHost.equalsIgnoreCase(currentHost);
    }

    /**
     * This is the JavaScript bridge installed by showActionWindow. Each method only builds a
     * message and hands it to messageHandler.
     */
    private class ActionJsBridge {
        Context context;

        ActionJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void closeActionWindow() {
            //关闭活动广告
            Message m = new Message();
            m.what = msgCloseAction;
            messageHandler.sendMessage(m);
        }

        @JavascriptInterface
        public void intentActionWindow(String url) {
            //跳转到广告
            Message m = new Message();
            m.what = msgIntentAction;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            m.setData(bundle);
            messageHandler.sendMessage(m);
        }

    }

    /**
     * These lifecycle overrides only log and then delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("TAG", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("TAG", "onRestart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG", "onStop");
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "TabFragment" extra is a child index in rgMain, and -1 means it is absent. Checking
        // that button runs the normal tab listener, so login checks still apply. Index 0 is the
        // first child.
        if (intent.getIntExtra("TabFragment",-1) != -1) {
            ((RadioButton) rgMain.getChildAt(intent.getIntExtra("TabFragment", -1))).setChecked(true);
        }
    }
}
