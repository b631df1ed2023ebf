/*
 * Shows the student's profile summary (nickname, credits, coins, level, medal count, avatar and an
 * unread-message dot) and sends taps on its rows to other screens. refreshUserState runs on every
 * onStart and on each login-state change. It switches between a logged-out layout with zeroed
 * counters and a logged-in layout. When logged in, it first paints the profile cached in prefs
 * under "USER_DATA", then loadPersonalInfo fetches a fresh one from the server, caches it and
 * paints it again. The userData field is the state those paths share with the click handlers, and
 * many rows pass through redirectToLoginIfNeeded before opening their screen.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.APPShareActivity;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.WaveAnimator;
import com.valrira.student.view.ObservableScrollView;
import com.valrira.student.view.OnScrollViewListener;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.WaveView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.obvimex.libutil.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import prefs.PrefsUtil;
import retrofit2.Call;

/**
 * 我的Fragment
 */

public class PersonalFragment extends BaseFragment implements LoginStateObserver{

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.icon_edit)
    TextView iconEdit;
    @BindView(R.id.layout_avatar)
    RelativeLayout layoutAvatar;
    @BindView(R.id.tv_criditsvalue)
    TextView tvCriditsvalue;
    @BindView(R.id.tv_cridits)
    TextView tvCridits;
    @BindView(R.id.layout_cridits)
    RelativeLayout layoutCridits;
    @BindView(R.id.tv_gradevalue)
    TextView tvGradevalue;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.layout_grade)
    RelativeLayout layoutGrade;
    @BindView(R.id.layout_major)
    RelativeLayout layoutMajor;
    @BindView(R.id.tv_coinvalue)
    TextView tvCoinvalue;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.layout_coin)
    RelativeLayout layoutCoin;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.layout_message)
    RelativeLayout layoutMessage;
    @BindView(R.id.icon_download)
    ImageView iconDownload;
    @BindView(R.id.layout_setting)
    RelativeLayout layoutSetting;
    @BindView(R.id.piv_my_wallet)
    PersonalItemView pivMyWallet;
    @BindView(R.id.piv_my_order)
    PersonalItemView pivMyOrder;
    @BindView(R.id.layout_topbar)
    RelativeLayout layoutTopbar;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Unread-message dot: shown by loadPersonalInfo when the server reports unread messages,
     * hidden on logout or when the message screen returns a non-cancel result.
     */
    @BindView(R.id.view_read)
    View viewRead;
    @BindView(R.id.tv_unlogin)
    TextView tvUnlogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.layout_unlogin)
    LinearLayout layoutUnlogin;
    @BindView(R.id.piv_my_question_library)
    PersonalItemView pivMyQuestionLibrary;
    @BindView(R.id.piv_feedback)
    PersonalItemView pivFeedback;
    @BindView(R.id.piv_my_credist)
    PersonalItemView pivMyCredist;
    @BindView(R.id.piv_custom_service)
    PersonalItemView pivCustomService;
    @BindView(R.id.piv_invite_friend)
    PersonalItemView pivInviteFriend;
    @BindView(R.id.piv_my_medal)
    PersonalItemView pivMyMedal;
    @BindView(R.id.piv_my_task)
    PersonalItemView pivMyTask;
    @BindView(R.id.piv_my_store)
    PersonalItemView pivMyStore;
    @BindView(R.id.rl_coin)
    RelativeLayout rlCoin;
    @BindView(R.id.rl_cridits)
    RelativeLayout rlCridits;
    @BindView(R.id.piv_rank)
    PersonalItemView pivRank;
    @BindView(R.id.wave_view)
    WaveView waveView;

    /**
     * The profile shared by refreshUserState, bindUserInfo, loadPersonalInfo and the click
     * handlers; null until either the prefs cache or a server reply supplies one, which is why the
     * credits and settings handlers pass it through a null check or as-is.
     */
    private PersonalBean userData;
    /**
     * Created in setupWaveView; onResume starts it and onPause stops it, so the wave only runs
     * while the fragment is in the foreground.
     */
    private WaveAnimator waveAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root= super.onCreateView(inflater,container,savedInstanceState);
        setupWaveView();
        // ButterKnife finds PersonalFragment_ViewBinding for this class and fills the @BindView
        // fields from the inflated root.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View contentView) {
        // The icon font lets iconEdit render a glyph from its text instead of an image.
        iconTypeface = IconFontLoader.getIconTypeface();
        iconEdit.setTypeface(iconTypeface);
        // Draws the register link underlined, with anti-aliasing so the underline and text render
        // smoothly.
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRegister.getPaint().setAntiAlias(true);
    }

    /*
     * 为WaveView设置颜色及形状
     */
    private void setupWaveView() {
        // A zero-width border with a semi-transparent colour, on a square shape, for the wave
        // drawn by WaveAnimator.
        waveView.setBorder(0, Color.parseColor("#44FF6600"));
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveAnimator = new WaveAnimator(waveView);
    }

    @Override
    public void refreshUserState() {

        // Read the cache on every refresh so a profile saved by an earlier session shows before
        // the network reply arrives.
        userData = (PersonalBean) PrefsUtil.getObject(context, "USER_DATA");
        // The login flag comes from APP, not from whether a cached profile exists, so a stale
        // cache alone never shows the logged-in layout.
        if (!APP.isLoggedIn()) {
            layoutUnlogin.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            layoutAvatar.setVisibility(View.GONE);
            tvNick.setVisibility(View.GONE);
            tvTitle.setText("");
            viewRead.setVisibility(View.GONE);
            // Counters are reset to "0" because bindUserInfo is not called in the logged-out case
            // and would otherwise leave the previous user's values on screen.
            tvCriditsvalue.setText("0");
            tvCoinvalue.setText("0");
            tvGradevalue.setText("0");
        } else {
            layoutUnlogin.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            layoutAvatar.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.VISIBLE);
            // Paint the cached profile only if one exists; the network request below runs either
            // way and repaints when it succeeds.
            if (userData != null) {
                bindUserInfo();
            }
            loadPersonalInfo();
        }
    }

    /**
     * Copies userData into the header and counters and requires userData to be non-null, as does
     * its level. Both callers meet the first rule: refreshUserState checks for null, and
     * loadPersonalInfo calls it only after assigning the server reply.
     */
    public void bindUserInfo() {
        //昵称
        if (userData.getNick() == null || userData.getNick().equals("null")) {
            // A missing nickname, or the literal text "null", falls back to a fixed prefix plus
            // the uid, e.g. uid 1024 becomes that prefix followed by "1024", in both the header
            // and the collapsed title.
            tvNick.setText("超级学员" + userData.getUid());
            tvTitle.setText("超级学员" + userData.getUid());
        } else {
            tvNick.setText(userData.getNick());
            tvTitle.setText(userData.getNick());
        }

        //学分
        tvCriditsvalue.setText(userData.getCredits());
        //币
        tvCoinvalue.setText(userData.getCoins());
        //等级
        tvGradevalue.setText(userData.getLevel().getId());
        //勋章
        pivMyMedal.setTvDescribe("拥有" + userData.getMedals() + "枚勋章");
        if (userData.getWaitpay_count() > 0) {

        }
        //头像
        imageLoader.displayImage(userData.getAvatar(), imageAvatar, -1);
    }

    @Override
    public void setClickListeners() {
        //我的钱包
        pivMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redirectToLoginIfNeeded returns true after it has already opened the login
                // screen, so the target screen opens only for a logged-in user.
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
            }
        });
        //我的订单
        pivMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_waitpay");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //我的题库
        pivMyQuestionLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_testbank");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), QuestionStoreActivity.class);
                    startActivity(intent);
                }

            }
        });
        //我的积分
        pivMyCredist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_mycredist");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), MyCreditsActivity.class);
                    // With no profile yet, cached or from the network reply, no total is passed
                    // and MyCreditsActivity shows 0 until its own request answers.
                    intent.putExtra("credits", userData == null ? null : userData.getCredits());
                    startActivity(intent);
                }

            }
        });
        //我的任务
        pivMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_task");
                Intent intent = new Intent(getActivity(), MyTaskActivity.class);
                startActivity(intent);
            }
        });
        //积分商城
        pivMyStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_store");
                Intent intent = new Intent(getActivity(), CreditsStoreActivity.class);
                startActivity(intent);
            }
        });
        //我的排名
        pivRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_rank");
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        //我的勋章
        pivMyMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_mymedal");
                Intent intent = new Intent(getActivity(), MedalActivity.class);
                startActivity(intent);
            }
        });
        //在线客服
        pivCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either of the two chat-app packages is enough; without one, the URI below would
                // have no app to handle it, so a toast is shown instead.
                if (AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq") || AppInstallUtils.isAppInstalled(context, "com.tencent.tim")) {
                    // getCustomerQq picks the service account number at random on each tap, so
                    // repeated taps can open different accounts.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getCustomerQq();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //意见反馈
        pivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    startActivity(intent);
                }

            }
        });
        //邀请好友
        pivInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "index_app_share");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), APPShareActivity.class);
                    startActivity(intent);
                }
            }
        });

        //控制滑动监听事件
        scrollView.setScrollViewListener(new OnScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Threshold for the collapsing header, 80dp converted to pixels for this screen's
                // density.
                int detHeight = DensityUtils.dpToPx(context, 80.0F);
                // Past the threshold the top bar turns solid and shows the title; the avatar keeps
                // whatever size the last below-threshold event gave it.
                if (y > detHeight) {
                    layoutTopbar.setBackgroundResource(R.color.theme_blue);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    layoutTopbar.setBackgroundResource(R.drawable.transparent);
                    tvTitle.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = imageAvatar.getLayoutParams();
                    // The avatar shrinks linearly from 60dp at the top to 0 at the threshold. At
                    // density 2, detHeight is 160px and 60dp is 120px, so y = 40 gives
                    // (160-40)/160 × 120 = 90px.
                    int avatordet = (int) ((float) (detHeight - y) / detHeight * DensityUtils.dpToPx(context, 60.0F));
                    // Width and height take the same value, so the avatar stays square while it
                    // shrinks.
                    layoutParams.width = avatordet;
                    layoutParams.height = avatordet;
                    imageAvatar.requestLayout();
                }
            }
        });

        //消息页面
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_coupon");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    // Request code 4200 is the one onActivityResult checks to clear the unread dot
                    // and badge.
                    startActivityForResult(intent, 4200);

                }
            }
        });
        //下载管理
        iconDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_download");
                Intent intent = new Intent(getActivity(), DownloadListActivity.class);
                startActivity(intent);
            }
        });
        //设置页面
        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "personal_seeting");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // userData can still be null here if neither the cache nor the server has supplied
                // a profile.
                intent.putExtra("UserData", userData);
                startActivityForResult(intent, 4100);
            }
        });
        //立即注册
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RegisterActivity.class);
                startActivity(i);
            }
        });
        //立即登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network type of -1 is treated as no connection, so login is not started
                // offline.
                if (NetworkUtils.getNetworkType(context) == -1) {
                    Toast.makeText(context, "没有可用网络，请打开网络再登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    // 4400 is the same request code redirectToLoginIfNeeded uses; onActivityResult
                    // has no case for it, and the screen refreshes instead through onStart and
                    // onLoginStateChanged.
                    startActivityForResult(i, 4400);
                }
            }
        });
        //个人信息
        imageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_avatar");
                Intent i = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(i);

            }
        });
        //积分
        rlCridits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pivMyCredist, this skips the login redirect; with no profile yet no
                // total is passed.
                Intent intent = new Intent(getActivity(), MyCreditsActivity.class);
                intent.putExtra("credits", userData == null ? null : userData.getCredits());
                startActivity(intent);
            }
        });
        //超币
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "personal_recharge");
                if (!redirectToLoginIfNeeded()) {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Returns true, after starting LoginActivity with request code 4400, when no user is logged
     * in, and false otherwise, so callers proceed only on false.
     */
    private boolean redirectToLoginIfNeeded() {
        boolean flag;
        if (!APP.isLoggedIn()) {
            startActivityForResult(new Intent(context, LoginActivity.class), 4400);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private void loadPersonalInfo() {
        // The request runs asynchronously, and its callback updates views on reply, which may
        // arrive after the user has scrolled or left the screen.
        Call<BaseResponse<PersonalBean>> reponse = apiService.getPersonal();
        reponse.enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // Overwrites the cached profile, so later clicks and the next refreshUserState use
                // the server's copy.
                userData = response.getData();
                // Saving under the same "USER_DATA" key refreshUserState reads lets the next start
                // paint this profile before any request returns.
                PrefsUtil.putObject(context, "USER_DATA", userData);
                // The dot is only turned on here; with zero unread it keeps its current
                // visibility.
                if (userData.getUnread() > 0) {
                    viewRead.setVisibility(View.VISIBLE);
                }
                bindUserInfo();
                // The badge cast requires the hosting activity to be MainRevisionActivity;
                // showBadge receives 4 and hideBadge clears it.
                if (userData.getUnread() != 0) {
                    ((MainRevisionActivity) getActivity()).showBadge(4);
                } else {
                    ((MainRevisionActivity) getActivity()).hideBadge();
                }
            }

            // On failure nothing changes, so the cached profile, or the logged-out zeros, stays on
            // screen.
            @Override
            public void onError(int code, String error) {

            }
        });
    }

    private String getCustomerQq() {
        // Account numbers come from a string array resource; the first two entries serve one set
        // of day types and the rest serve the others.
        String[] customerQQ = context.getResources().getStringArray(R.array.arrCustomQQ);
        Random random = new Random();
        String type = DateUtils.getDayType(TokenStore.getTokenStore().getRequestTime());
        // Day types "1" and "2", worked out from the token store's last request time, pick
        // uniformly from indices 0 and 1.
        if ("1".equals(type) || "2".equals(type)) {
            return customerQQ[random.nextInt(2)];
        } else {
            // Picks from index 2 to the end, e.g. with 5 entries nextInt(3) + 2 gives index 2, 3
            // or 4; the array needs at least 3 entries, since nextInt rejects a bound of 0.
            return customerQQ[random.nextInt(customerQQ.length - 2) + 2];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result code received.
        Log.e("TAG", "requestCode：" + requestCode + "--resultCode:" + resultCode);
        switch (requestCode) {

            case 4200:
                // Any result other than 0 (RESULT_CANCELED) from the message screen clears the
                // unread dot and the activity badge; a cancelled return leaves both as they were.
                if (resultCode != 0) {
                    viewRead.setVisibility(View.GONE);
                    ((MainRevisionActivity) getActivity()).hideBadge();
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the analytics can
        // pair the two.
        MobclickAgent.onPageEnd("个人");
        waveAnimator.stopWave();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人");
        // Restarts the wave stopped in onPause.
        waveAnimator.startWave();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start covers returning from login, settings or other screens, and it
        // also starts a new profile request each time.
        refreshUserState();
    }

    @Override
    public void onLoginStateChanged(boolean isLogined) {
        Log.e("TAG", "个人页面：登录状态" + isLogined);
        // Runs the same refresh as onStart, so the layout follows logins and logouts made while
        // this fragment is already started.
        refreshUserState();
    }


}
