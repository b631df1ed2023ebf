/*
 * Shows a ranking screen with a tab strip of subjects, a three-place podium, a card of figures
 * read from the first returned entry, and a RecyclerView of the remaining rows. onActivityCreated
 * reads the stored login values, attaches the adapter and makes the first fetch. Tapping a tab
 * sets subjectId and fetches again, and pull-to-refresh fetches again after one second.
 * loadRankData sends a GET built from token, subjectId, page, pageSize and offset, and its
 * parseResponse fills the podium, the card and the list. The handler switches those paging fields
 * between a 30-row first page and 10-row later pages.
 */
package com.valrira.student.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.InvincibleRankAdapter;
import com.valrira.student.adapter.TextPagerAdapter;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libutil.DensityUtils;
import com.squareup.picasso.Picasso;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import transform.CircleTransform;

public class StudyRankFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {//学习排行榜
    //定义视图
    private RecyclerView recyclerView;
    /**
     * Found with findViewById instead of injection, and must be set before initMagicIndicator
     * runs.
     */
    private MagicIndicator magicIndicator;

    @ViewInject(R.id.imageView_gold_avatar)
    private ImageView goldAvatar;
    @ViewInject(R.id.imageView_silver_avatar)
    private ImageView silverAvatar;
    @ViewInject(R.id.imageView_bronze_avatar)
    private ImageView bronzeAvatar;
    @ViewInject(R.id.textView_gold_name)
    private TextView goldName;
    @ViewInject(R.id.textView_gold_data)
    private TextView goldData;
    @ViewInject(R.id.textView_silver_name)
    private TextView silverName;
    @ViewInject(R.id.textView_silver_data)
    private TextView silverData;
    @ViewInject(R.id.textView_bronze_name)
    private TextView bronzeName;
    @ViewInject(R.id.textView_bronze_data)
    private TextView bronzeData;
    @ViewInject(R.id.imageView_studyRank_pic)
    private ImageView myAvatar;
    @ViewInject(R.id.textView_studyRank_nick)
    private TextView myNick;
    @ViewInject(R.id.textView_studyRank_credits)
    private TextView myCredits;
    @ViewInject(R.id.textView_studyRank_creditsWeekAdd)
    private TextView myCreditsWeekAdd;
    @ViewInject(R.id.textView_studyRank_creditsMonthAdd)
    private TextView myCreditsMonthAdd;
    @ViewInject(R.id.textView_studyRank_grade)
    private TextView myGrade;
    @ViewInject(R.id.textView_studyRank_rank)
    private TextView myRank;
    @ViewInject(R.id.textView_studyRank_rankWeekAdd)
    private TextView myRankWeekAdd;
    @ViewInject(R.id.textView_studyRank_rankMonthAdd)
    private TextView myRankMonthAdd;
    @ViewInject(R.id.textView_studyRank_accuracy)
    private TextView myAccuracy;
    @ViewInject(R.id.layout_loading)
    private FrameLayout loadingLayout;
    @ViewInject(R.id.mPullToRefreshView)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.scrollView_rank)
    private ScrollView scrollView;

    //定义适配器
    private InvincibleRankAdapter rankAdapter;

    //定义变量
    private List<Map<String, String>> rankList = new ArrayList<>();
    private List<Map<String, String>> pendingList = new ArrayList<>();
    /**
     * token, cookies and the csrf pair come from the "Login" preferences in onActivityCreated and
     * are null when a key is missing; a null token is written into the URL as the text "null".
     */
    private String token;
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    /**
     * -1 asks for the overall ranking of tab 0; tabs 1 to 5 send ids 1 to 5 and tab 6 sends 7.
     */
    private int subjectId = -1;
    /**
     * Paging values sent with every request: the first page uses page 1, 30 rows and offset 0, and
     * the handler's case 1 changes them to 10-row pages with offset 1.
     */
    private int page = 1;
    private int pageSize = 30;
    private int offset = 0;
    /**
     * Replaced by each successful parse; restResults is a subList view over it, so allResults must
     * not be structurally changed while restResults is in use.
     */
    protected List<Map<String, String>> allResults = new ArrayList<>();
    protected List<Map<String, String>> restResults = new ArrayList<>();
    private Typeface typeface;
    //标题
    private static final String[] subjectTitles = {"总排行", "语文", "数学", "英语", "物理", "化学", "高中数学"};
    private List<String> titleList = Arrays.asList(subjectTitles);
    /**
     * ViewPager adapter built from the same titles the indicator shows, so pager pages and tabs
     * line up.
     */
    private TextPagerAdapter titleAdapter = new TextPagerAdapter(titleList);
    protected int initialPage = 1;
    /**
     * 1 makes parseResponse pass true to updateData, and any other value passes false; the
     * handler's cases 0 and 1 set it.
     */
    protected int loadType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studyrank, container, false);
        // Must run before any injected field is touched; viewPager and pullToRefreshView are used
        // right after.
        ViewUtils.inject(this, view);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        viewPager.setAdapter(titleAdapter);
        initMagicIndicator();
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);// 关闭上拉加载更多
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空方法使监听器屏蔽控件下方点击事件
            }
        });
        typeface = IconFontLoader.getIconTypeface();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_studyRank);
        LoadingView loadingView = (LoadingView)
                view.findViewById(R.id.loadingview);
        // Loading animation settings; sizes are converted from dp to pixels for the current screen
        // density.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(DensityUtils.dp2px(getActivity(), 15.0F));
        loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(), 7.0F));
        loadingView.setMinRadius(DensityUtils.dp2px(getActivity(), 3.0F));
        // Tells the RecyclerView that adapter changes don't alter its own size.
        recyclerView.setHasFixedSize(true);
        ScrollViewLinearLayoutManager manager = new ScrollViewLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator mItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(mItemAnimator);
        return view;
    }

    /**
     * Creates one tab per title and binds the indicator to viewPager, so viewPager needs its
     * adapter first, as onCreateView ensures.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager moves between tabs.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.parseColor("#1897eb"));
                titleView.setText(titleList.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the pager keeps the indicator in step; the fetch below runs even
                        // when the tapped tab is already selected.
                        viewPager.setCurrentItem(index);
                        // Position maps to subject id; for example the seventh tab (index 6) sends
                        // subject=7, and index 0 sends -1.
                        switch (index) {
                            case 0:
                                subjectId = -1;
                                break;
                            case 1:
                                subjectId = 1;
                                break;
                            case 2:
                                subjectId = 2;
                                break;
                            case 3:
                                subjectId = 3;
                                break;
                            case 4:
                                subjectId = 4;
                                break;
                            case 5:
                                subjectId = 5;
                                break;
                            case 6:
                                subjectId = 7;
                                break;
                        }
                        // Keeps the current page, pageSize and offset; only subjectId changes
                        // here.
                        loadRankData();
                        // Puts the new subject's results in view from the top of the scroll view.
                        scrollView.scrollTo(0, 0);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Same colour as the strip background set above, so the line matches the strip.
                indicator.setColors(Color.parseColor("#f9f9fa"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the ViewPager's scroll and selection changes to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Login values are read once here; a later login won't reach this fragment until it is
        // recreated.
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        // Logs only whether a token exists, not its value.
        Log.i("---->", "token present: " + (token != null));
        // rankList starts empty; rows arrive later through updateData in parseResponse.
        rankAdapter = new InvincibleRankAdapter(getActivity(), rankList, recyclerView);
        recyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new InvincibleRankAdapter.RankItemListener() {
            @Override
            public void onItemClick(View view, int position) {


            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        // The first fetch uses the defaults: overall ranking, page 1, 30 rows, offset 0.
        loadRankData();
    }

    private void loadRankData() {
        // With the defaults the query ends subject=-1&page=1&page_size=30&offset=0, after the
        // token.
        String url = ServerConfig.baseUrl + "rank/god?token=" + token +
                "&subject=" + subjectId + "&page=" + page + "&page_size=" + pageSize + "&offset=" + offset;
        // A new RequestQueue is created for each fetch.
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response can arrive after the fragment is detached; with no activity the
                // result is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject rootJson = new JSONObject(response);
                    String code = rootJson.optString("code");
                    // A missing or unknown code matches neither branch, so only the refresh state,
                    // focus and overlay below are updated.
                    if ("0".equals(code)) {
                        allResults = ResponseParser.parseRightsRankList(response);
                        Log.i("=====>", allResults + "");
                        // The podium reads entries 0, 1 and 2, each only when that many results
                        // exist.
                        if (allResults.size() > 0) {
                            Picasso.with(getActivity()).load(allResults.get(0).get("r_avatar")).transform(new CircleTransform()).into(goldAvatar);
                            goldName.setText(allResults.get(0).get("r_nick"));
                            goldData.setText("答对" + allResults.get(0).get("r_rights"));
                        }
                        if (allResults.size() > 1) {
                            Picasso.with(getActivity()).load(allResults.get(1).get("r_avatar")).transform(new CircleTransform()).into(silverAvatar);
                            silverName.setText(allResults.get(1).get("r_nick"));
                            silverData.setText("答对" + allResults.get(1).get("r_rights"));
                        }
                        if (allResults.size() > 2) {
                            Picasso.with(getActivity()).load(allResults.get(2).get("r_avatar")).transform(new CircleTransform()).into(bronzeAvatar);
                            bronzeName.setText(allResults.get(2).get("r_nick"));
                            bronzeData.setText("答对" + allResults.get(2).get("r_rights"));
                        }
                        // subList gives the list rows after the podium, ranks 4 to 30, clamped to
                        // the result size; it is a view backed by allResults.
                        restResults = allResults.subList(Math.min(3, allResults.size()), Math.min(30, allResults.size()));
                        // The card reads its own keys, such as nick, credits and level, from entry
                        // 0, so it keeps its old text when no results come back.
                        if (!allResults.isEmpty()) {
                            Picasso.with(getActivity()).load(allResults.get(0).get("avatar")).transform(new CircleTransform()).into(myAvatar);
                            myNick.setText(allResults.get(0).get("nick"));
                            myCredits.setText("做题积分: " + allResults.get(0).get("credits") + "分");
                            myCreditsWeekAdd.setText("本周增加: " + allResults.get(0).get("increase_credit_week") + "分");
                            myCreditsMonthAdd.setText("本月增加: " + allResults.get(0).get("increase_credit_month") + "分");
                            myGrade.setText("我的等级: " + allResults.get(0).get("level") + "级");
                            myRank.setText("做题排名: " + allResults.get(0).get("rank") + "名");
                            myRankWeekAdd.setText("本周进步: " + allResults.get(0).get("increase_rank_week") + "名");
                            myRankMonthAdd.setText("本月进步: " + allResults.get(0).get("increase_rank_month") + "名");
                            myAccuracy.setText("正确率: " + allResults.get(0).get("right_percent") + "%");
                        }


                        // The first page (loadType 1) passes true; the handler's later pages pass
                        // false.
                        if (loadType == 1) {
                            rankAdapter.updateData(restResults, true);
                        } else {
                            rankAdapter.updateData(restResults, false);
                        }
                    } else if ("40011".equals(code)) {
                        // Code 40011 opens the relogin window and leaves the podium, card and list
                        // as they were.
                        ReloginHelper.showReloginWindow(getActivity());
                    }
                    // Runs for every parsed response, whatever its code, ending the
                    // pull-to-refresh state.
                    pullToRefreshView.onHeaderRefreshComplete();
                    // A view must be focusable before requestFocus can give it focus, so both
                    // flags are set first.
                    theBestLayout.setFocusable(true);
                    theBestLayout.setFocusableInTouchMode(true);
                    theBestLayout.requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the loading overlay is hidden on success, other codes and
                // parse errors alike.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // On failure the screen keeps its previous data; the user sees a toast, and the
                // refresh state and overlay are reset.
                Toast.makeText(getActivity(), "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
                pullToRefreshView.onHeaderRefreshComplete();
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", cookies);
                return map;
            }
        };
        mQueue.add(request);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits one second before fetching; the refresh header stays shown until a response
        // handler calls onHeaderRefreshComplete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the fetch if the fragment was detached during the delay.
                if (getActivity() != null) {
                    loadRankData();
                }
            }
        }, 1000);
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    /**
     * Paging by message: what 0 goes back to the first 30-row page, 1 moves to the next 10-row
     * page, and 2 fetches again with the current values.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    page = 1;
                    loadType = 1;
                    pageSize = 30;
                    offset = 0;
                    loadRankData();
                    break;
                case 1:
                    // From page 1 this gives pages 2 and 3, which are fetched; at page 4 a toast
                    // says 30 records is the maximum. page keeps growing on each later message
                    // until case 0 resets it.
                    page++;
                    loadType = 2;
                    pageSize = 10;
                    offset = 1;
                    if (page <= 3) {
                        loadRankData();
                    } else {
                        Toast.makeText(getActivity(), "最多查看30条记录", Toast.LENGTH_SHORT).show();
                    }
                    rankAdapter.notifyItemChanged(rankAdapter.getItemCount());
                    break;
                case 2:
                    loadRankData();
                    break;
            }
        }
    };
}
