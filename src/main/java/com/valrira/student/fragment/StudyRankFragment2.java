/*
 * Shows a ranking screen with a three-place podium, the signed-in user's own statistics and a list
 * of further ranked rows, fetched from the server for the subject chosen in a tab strip.
 * onCreateView injects the views and builds the tabs, and onActivityCreated then reads the login
 * values from the "Login" preferences, attaches the list adapter and makes the first call to
 * loadRankData. loadRankData builds a GET URL from token, selectedSubject, page, pageSize and
 * offset, and sends the stored cookie as a header. On a "0" code it fills the podium and the user
 * panel from fixed rows, then hands later rows to the adapter. Tab clicks and pull-to-refresh both
 * call loadRankData again with the current paging fields.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.valrira.student.adapter.RankAdapter2;
import com.valrira.student.adapter.TextPagerAdapter;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.squareup.picasso.Picasso;
import com.obvimex.libutil.DensityUtils;
import transform.CircleTransform;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the three pull listener callbacks, only onHeaderRefresh loads data. onPull only logs, and
 * onPullHalf does nothing.
 */
public class StudyRankFragment2 extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * Shows the user's own avatar, loaded from row 0's "avatar" key. The gold podium image uses
     * row 0's "r_avatar" key instead.
     */
    @ViewInject(R.id.imageView_studyRank_pic)
    private ImageView studyRankPic;

    /**
     * The gold, silver and bronze fields below are filled from rows 0, 1 and 2 of the parsed list.
     * Each one is set only when the response has that many rows, so a short list leaves the lower
     * places showing whatever they showed before.
     */
    @ViewInject(R.id.imageView_gold_avatar)
    private ImageView goldAvatar;
    @ViewInject(R.id.imageView_silver_avatar)
    private ImageView silverAvatar;
    @ViewInject(R.id.imageView_bronze_avatar)
    private ImageView bronzeAvatar;
    @ViewInject(R.id.textView_silver_name)
    private TextView silverName;
    @ViewInject(R.id.textView_silver_data)
    private TextView silverData;
    @ViewInject(R.id.textView_gold_name)
    private TextView goldName;
    @ViewInject(R.id.textView_gold_data)
    private TextView goldData;
    @ViewInject(R.id.textView_bronze_name)
    private TextView bronzeName;
    @ViewInject(R.id.textView_bronze_data)
    private TextView bronzeData;

    @ViewInject(R.id.textView_studyRank_nick)
    private TextView studyRankNick;
    @ViewInject(R.id.textView_studyRank_credits)
    private TextView studyRankCredits;      //积分
    @ViewInject(R.id.textView_studyRank_creditsWeekAdd)
    private TextView creditsWeekAdd;                      //周新增积分
    @ViewInject(R.id.textView_studyRank_creditsMonthAdd)
    private TextView creditsMonthAdd;                    //本月新增积分
    @ViewInject(R.id.textView_studyRank_grade)
    private TextView studyRankGrade;
    @ViewInject(R.id.textView_studyRank_rank)
    private TextView studyRankRank;
    @ViewInject(R.id.textView_studyRank_rankWeekAdd)
    private TextView rankWeekAdd;
    @ViewInject(R.id.textView_studyRank_rankMonthAdd)
    private TextView rankMonthAdd;
    @ViewInject(R.id.textView_studyRank_accuracy)
    private TextView accuracy;

    /**
     * Only header refresh is active, because onCreateView turns off pull-to-load-more.
     */
    @ViewInject(R.id.mPullToRefreshView)
    private PullToRefreshView pullToRefreshView;

    /**
     * Made focusable and given focus after every parsed response, whatever the response code.
     */
    @ViewInject(R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;

    /**
     * Its starting visibility comes from the layout. This class only ever hides it, after a parsed
     * response, a parse failure or a network error.
     */
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.scrollView_rank)
    private ScrollView rankScrollView;

    /**
     * Stays null until onActivityCreated, so nothing may call adapter methods before then.
     */
    private RankAdapter2 adapter;
    private RecyclerView rankList;

    private AlertDialog levelUpDialog;

    private Typeface iconTypeface;

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    /**
     * Replaced by a newly parsed list on every response with code "0".
     */
    protected List<Map<String, String>> ranks = new ArrayList<>();
    /**
     * A subList view over ranks, so it stays tied to the list it was cut from until the next
     * response replaces both.
     */
    protected List<Map<String, String>> otherRanks = new ArrayList<>();

    /**
     * The list handed to the adapter when it is created. Later data reaches the adapter through
     * refresh().
     */
    private List<Map<String, String>> rankItems = new ArrayList<>();
    private List<Map<String, String>> historyItems = new ArrayList<>();
    private List<Map<String, String>> extraItems = new ArrayList<>();
    /**
     * A value of 1 makes parseResponse call adapter.refresh with true; any other value passes
     * false. It changes only through messageHandler.
     */
    protected int loadMode = 1;
    protected int loadState = 1;

    /**
     * Tab labels in display order. setupTabs maps each position in this array to the subject code
     * sent to the server.
     */
    private static final String[] tabWords = {"总排行", "语文", "数学", "英语", "物理", "化学", "高中数学" };
    /**
     * Sent as the subject query parameter. It is -1 for the first tab and changes only when a tab
     * title is clicked.
     */
    private int selectedSubject = -1;
    /**
     * page, pageSize and offset go into the request URL as sent. Only messageHandler changes them,
     * and every other load reuses their current values.
     */
    private int page = 1;
    private int pageSize = 30;
    private int offset = 0;

    private MagicIndicator magicIndicator;
    private List<String> tabWordsList = Arrays.asList(tabWords);
    private TextPagerAdapter tabPagerAdapter = new TextPagerAdapter(tabWordsList);

    /**
     * Message 0 resets paging to page 1, size 30, offset 0. Message 1 moves to the next page with
     * size 10 and offset 1. Starting from a refresh, two "load more" messages fetch pages 2 and 3;
     * a third raises page to 4 and only shows the toast. Message 2 reloads with the paging fields
     * unchanged.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //刷新
                    page = 1;
                    loadMode = 1;
                    pageSize = 30;
                    offset = 0;
                    loadRankData();
                    break;
                case 1:
                    //加载更多
                    page = page + 1;
                    loadMode = 2;
                    pageSize = 10;
                    offset = 1;
                    if (page <= 3) {
                        loadRankData();
                    } else {
                        Toast.makeText(getActivity(), "最多查看30条记录", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyItemChanged(adapter.getItemCount());
                    break;
                case 2:
                    //重新加载
                    loadRankData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_studyrank, container, false);
        // Must run after inflate, because every @ViewInject field stays null until this call.
        ViewUtils.inject(this, view);

        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        // The pager needs its adapter before setupTabs binds the indicator to it.
        viewPager.setAdapter(tabPagerAdapter);

        setupTabs();

        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);

        // Swallows clicks while the loading overlay is shown
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");

        rankList = (RecyclerView) view.findViewById(R.id.recyclerView_studyRank);

        // Animation sizes are given in dp and converted to pixels for the current screen density.
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000L);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(DensityUtils.dp2px(getActivity(), 15.0F));
        loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(), 7.0F));
        loadingView.setMinRadius(DensityUtils.dp2px(getActivity(), 3.0F));

        rankList.setHasFixedSize(true);
        ScrollViewLinearLayoutManager itemManager = new ScrollViewLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        rankList.setLayoutManager(itemManager);
        rankList.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    /**
     * Builds the title strip, one title per entry in tabWordsList, with a line indicator in the
     * strip's background colour.
     */
    private void setupTabs() {
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabWordsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Gray when not selected, blue when selected, with a colour blend between the two.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1897eb"));
                simplePagerTitleView.setText(tabWordsList.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 0 to 5 map to subject codes -1 and 1 to 5, while position 6
                        // maps to 7; tapping the last tab sends subject=7. The reload keeps the
                        // current page, pageSize and offset, and the scroll view returns to the
                        // top.
                        viewPager.setCurrentItem(position);
                        switch (position) {
                            case 0:
                                selectedSubject = -1;
                                break;
                            case 1:
                                selectedSubject = 1;
                                break;
                            case 2:
                                selectedSubject = 2;
                                break;
                            case 3:
                                selectedSubject = 3;
                                break;
                            case 4:
                                selectedSubject = 4;
                                break;
                            case 5:
                                selectedSubject = 5;
                                break;
                            case 6:
                                selectedSubject = 7;
                                break;
                        }
                        loadRankData();
                        rankScrollView.scrollTo(0, 0);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode( 1);
                indicator.setColors(Color.parseColor("#f9f9fa"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator in step with pager swipes. A swipe alone does not change
        // selectedSubject or reload, because only the title click handler does that.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing keys come back as null. A null token is joined into the URL as the text "null"
        // by string concatenation.
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

        // Built here rather than in onCreateView, because it needs the activity and the rankList
        // set up there. The first data load follows straight after.
        adapter = new RankAdapter2(getActivity(), rankItems, rankList);
        rankList.setAdapter(adapter);
        // Both handlers do nothing, and a long click reports that it was not handled.
        adapter.setOnItemClickListener(new RankAdapter2.RankItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

       loadRankData();
    }

    /**
     * Reads the weekly credit and rank increases from row 0, so ranks must not be empty. The only
     * caller checks this first. The window's content view is set after show().
     */
    private void showLevelUpDialog() {
        levelUpDialog = new AlertDialog.Builder(getActivity()).create();
        Window window = levelUpDialog.getWindow();
        levelUpDialog.show();
        window.setContentView(R.layout.alertdialog_levelup);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams alertDialogParams = window.getAttributes();

        TextView okButton = (TextView) window.findViewById(R.id.textView_ok);
        TextView creditsUpText = (TextView) window.findViewById(R.id.textView_creditsup);
        TextView rankUpText = (TextView) window.findViewById(R.id.textView_rankup);
        creditsUpText.setText("本周增加  : " + ranks.get(0).get("increase_credit_week") + "积分");
        rankUpText.setText("本周进步  : " + ranks.get(0).get("increase_rank_week") + "名");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelUpDialog.dismiss();
            }
        });
    }

    /**
     * Creates a new request queue on every call. The first load, for example, asks for
     * subject=-1&page=1&page_size=30&offset=0.
     */
    private void loadRankData() {
        String url = ServerConfig.baseUrl + "rank/talent?token=" + token + "&subject=" + selectedSubject + "&page=" + page + "&page_size=" + pageSize + "&offset=" + offset;

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the response if the fragment has come off its activity while the request
                // was running.
                if (getActivity() == null) {
                    return;
                }
                parseResponse(response);
            }

            public void parseResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code "0" updates the views. Code "40011" opens the relogin window, and
                    // any other code skips straight to ending the refresh.
                    if ("0".equals(code)) {
                        // The parsed list is read by fixed index. Rows 0 to 2 fill the podium, and
                        // row 0 also carries the user's own fields (nick, credits, level, rank and
                        // so on). Each row is read only when the response has it.
                        ranks = ResponseParser.parseRankList(response);

                        if (ranks.size() > 0) {
                            Picasso.with(getActivity()).load(ranks.get(0).get("r_avatar")).transform(new CircleTransform()).into(goldAvatar);
                            goldName.setText(ranks.get(0).get("r_nick"));
                            goldData.setText("积分" + ranks.get(0).get("r_credits"));
                        }
                        if (ranks.size() > 1) {
                            Picasso.with(getActivity()).load(ranks.get(1).get("r_avatar")).transform(new CircleTransform()).into(silverAvatar);
                            silverName.setText(ranks.get(1).get("r_nick"));
                            silverData.setText("积分" + ranks.get(1).get("r_credits"));
                        }
                        if (ranks.size() > 2) {
                            Picasso.with(getActivity()).load(ranks.get(2).get("r_avatar")).transform(new CircleTransform()).into(bronzeAvatar);
                            bronzeName.setText(ranks.get(2).get("r_nick"));
                            bronzeData.setText("积分" + ranks.get(2).get("r_credits"));
                        }

                        // Keeps only rows 3 through 29, or as many of them as the parsed list
                        // has. The result is a view backed by ranks, not a copy.
                        otherRanks = ranks.subList(Math.min(3, ranks.size()), Math.min(30, ranks.size()));

                       // The dialog needs row 0 to have "new_visit" equal to "1" and a weekly rank
                       // increase above zero.
                       if (!ranks.isEmpty() && "1".equals(ranks.get(0).get("new_visit")) && Integer.parseInt(ranks.get(0).get("increase_rank_week")) > 0) {
                            showLevelUpDialog();
                        }

                        Log.i("=====>", "" + ranks);
                        if (!ranks.isEmpty()) {
                            // The user panel reads row 0's own keys, such as "nick", "credits",
                            // "level" and "rank", separate from the "r_" keys used for the podium.
                            Picasso.with(getActivity()).load(ranks.get(0).get("avatar")).transform(new CircleTransform()).into(studyRankPic);
                            studyRankNick.setText(ranks.get(0).get("nick"));
                            studyRankCredits.setText("我的积分: " + ranks.get(0).get("credits") + "分");
                            creditsWeekAdd.setText("本周增加: " + ranks.get(0).get("increase_credit_week") + "分");
                            creditsMonthAdd.setText("本月增加: " + ranks.get(0).get("increase_credit_month") + "分");
                            studyRankGrade.setText("我的等级: " +  ranks.get(0).get("level") + "级");
                            studyRankRank.setText("我的排名: " + ranks.get(0).get("rank") + "名");
                            rankWeekAdd.setText("本周进步: " + ranks.get(0).get("increase_rank_week") + "名");
                            rankMonthAdd.setText("本月进步: " + ranks.get(0).get("increase_rank_month") + "名");
                            accuracy.setText("正确率: " + ranks.get(0).get("right_percent") + "%");
                        }

                        // Tab clicks, the first load and pull-to-refresh never change loadMode, so
                        // they pass true unless a "load more" message ran earlier.
                        if (loadMode == 1) {
                            adapter.refresh(otherRanks, true);
                        } else {
                            adapter.refresh(otherRanks, false);
                        }
                    } else if ("40011".equals(code)) {
                        ReloginHelper.showReloginWindow(getActivity());
                    }
                    // Runs for every parsed code. A JSONException jumps past it, so the refresh
                    // header is not closed in that case.
                    pullToRefreshView.onHeaderRefreshComplete();
                    theBestLayout.setFocusable(true);
                    theBestLayout.setFocusableInTouchMode(true);
                    theBestLayout.requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so the overlay is hidden even when parsing fails.
                loadingLayout.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Shows a toast, closes the refresh header and hides the overlay, so the screen
                // does not stay stuck in a loading state.
                Toast.makeText(getActivity(), "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
                pullToRefreshView.onHeaderRefreshComplete();
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookies);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits one second before loading, then checks for the activity again, because the
        // fragment may have been detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    loadRankData();
                }
            }
        }, 1000L);
    }

    @Override
    public void onPullHalf() {
    }

    @Override
    public void onPull() {
        Log.i("----->", "pull");

    }
}
