/*
 * Shows the user's own rank header and two paged leaderboards, weekly stars and total ranking, as
 * two RecyclerViews inside a ViewPager with tabs. loadRank fetches one page that carries both
 * lists. Page 1 fills the header and both adapters; later pages append to both lists while only
 * the visible tab's adapter is refreshed. Each list's endless-scroll listener either catches its
 * adapter up with data that arrived while it was hidden or asks for the next page. pageNumber,
 * tabPosition and the isLoading gate are shared by both tabs.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RankAdapter;
import com.valrira.student.adapter.RecyclerPagerAdapter;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RankBean;

import app.ui.listener.EndlessScrollListener;
import app.ui.listener.PageChangeAdapter;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 排行
 */
public class RankActivity extends ShareActivity {


    private List<RecyclerView> pageViews;
    private String[] tabTitles = {"每周之星", "围观学霸"};
    private int tabPosition = 0;
    /**
     * One counter for both tabs, since each page response fills both lists.
     */
    private int pageNumber = 1;
    /**
     * Set to true once a response or error arrives, and back to false when a scroll listener
     * starts loading. onLoadMore acts only while it is true, so at most one load runs at a time,
     * and none before the first response.
     */
    private boolean isLoading = false;
    private RankBean.MyBean myRank;
    private List<RankBean.RankDataBean> weekStars;
    private List<RankBean.RankDataBean> totalRanks;
    private RankAdapter weekAdapter;
    private RankAdapter totalAdapter;
    private RecyclerView weekRecyclerView;
    private RecyclerView totalRecyclerView;
    private LinearLayoutManager weekLayoutManager;
    private LinearLayoutManager totalLayoutManager;
    @BindView(R.id.vp_activity_rank)
    ViewPager vpActivityRank;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.tv_right)
    TextView tvRight;


    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTranslucentStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tl.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.white), 12, 80));
        }

        tl.setTabTextColors(Color.BLACK, getResources().getColor(R.color.theme_blue));
        pageViews = new ArrayList<>();

        weekRecyclerView = new RecyclerView(context);
        weekAdapter = new RankAdapter(context, 0);
        weekLayoutManager = new LinearLayoutManager(context);
        weekRecyclerView.setLayoutManager(weekLayoutManager);
        weekRecyclerView.setAdapter(weekAdapter);
        weekRecyclerView.addItemDecoration(new ColorDividerDecoration(context, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_e5)));
        pageViews.add(weekRecyclerView);

        totalRecyclerView = new RecyclerView(context);
        totalAdapter = new RankAdapter(context, 1);
        totalLayoutManager = new LinearLayoutManager(context);
        totalRecyclerView.setLayoutManager(totalLayoutManager);
        totalRecyclerView.setAdapter(totalAdapter);
        totalRecyclerView.addItemDecoration(new ColorDividerDecoration(context, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_e5)));
        pageViews.add(totalRecyclerView);
        RecyclerPagerAdapter adapter = new RecyclerPagerAdapter(pageViews, tabTitles);
        vpActivityRank.setAdapter(adapter);
        tl.setupWithViewPager(vpActivityRank);
        TabLayoutUtils.setTabStripMargins(tl, 60, 60);
    }

    @Override
    public void initData() {
        loadRank(pageNumber);
    }

    public void loadRank(final int page) {
        Log.d("TAG", "page:" + page + "   type:16843169");
        apiService.getRankBean(page).enqueue(new HttpCallback<BaseResponse<RankBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RankBean>> call, BaseResponse<RankBean> response) {
                RankBean data = response.getData();
                if (data != null) {
                    // The header and the my-rank entry in both adapters are taken only from page
                    // 1, which also sets the starting contents of both lists.
                    if (page == 1) {
                        myRank = data.getMy();
                        imageLoader.loadBlurImage(myRank.getAvatar(), 15, ivBg);
                        imageLoader.loadCircleImage(myRank.getAvatar(), ivIcon, Color.parseColor("#CDD8E2"));
                        tvNick.setText(myRank.getNick());
                        weekAdapter.setMyBean(myRank);
                        totalAdapter.setMyBean(myRank);

                        weekStars = data.getWeekstar();
                        totalRanks = data.getTotal_rank();
                        weekAdapter.setData(weekStars);
                        totalAdapter.setData(totalRanks);
                    } else {
                        // Responses for pages past 3 are accepted but their rows are dropped, so
                        // each list grows by at most two more pages.
                        if (page <= 3) {
                            weekStars.addAll(data.getWeekstar());
                            totalRanks.addAll(data.getTotal_rank());
                            // Only the shown tab's adapter is refreshed. The other list grows
                            // without its adapter being told, which loadMoreWeek and loadMoreTotal
                            // later detect.
                            if (tabPosition == 0) {
                                weekAdapter.updateData(weekStars);
                            } else if (tabPosition == 1) {
                                totalAdapter.updateData(totalRanks);
                            }
                        }

                    }
                } else {
                    // A null body ends only this call; pageNumber has already advanced, so the
                    // next scroll to the end asks for the page after it.
                    Toast.makeText(RankActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
                // Reopens the gate after any successful response, including empty or dropped
                // pages.
                isLoading = true;
            }

            @Override
            public void onError(int code, String message) {
                // Reopens the gate on failure too, so a later scroll can start another load; that
                // load asks for the following page because pageNumber has already moved on.
                isLoading = true;
                Log.d("TAG", message);

            }
        });

    }


    @Override
    public void initListeners() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRank != null) {
                    // Page 0 is the weekly list; true is passed for the total ranking page.
                    if (vpActivityRank.getCurrentItem() == 0) {
                        showRankShareDialog(context, myRank, false);

                    } else {
                        showRankShareDialog(context, myRank, true);

                    }

                }
            }
        });

        weekRecyclerView.addOnScrollListener(new EndlessScrollListener(weekLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (isLoading) {
                    isLoading = false;
                    loadMoreWeek();
                }
            }
        });
        totalRecyclerView.addOnScrollListener(new EndlessScrollListener(totalLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (isLoading) {
                    isLoading = false;
                    loadMoreTotal();
                }
            }
        });
        vpActivityRank.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page so loadRank knows which adapter to refresh.
                tabPosition = position;
            }
        });
    }

    private void loadMoreWeek() {
        // Example: while the total tab is shown, page 2 arrives and is also appended to weekStars,
        // so weekStars holds more rows than weekAdapter shows. Scrolling the weekly list to its
        // end then just refreshes the adapter and reopens the gate without a request.
        if (weekAdapter.getItemCount() < weekStars.size()) {
            weekAdapter.updateData(weekStars);
            isLoading = true;
        } else {
            pageNumber++;
            loadRank(pageNumber);

        }
    }

    /**
     * Same as loadMoreWeek for the total list. Both share pageNumber, so a fetch here also
     * advances the weekly list's paging.
     */
    private void loadMoreTotal() {
        if (totalAdapter.getItemCount() < totalRanks.size()) {
            totalAdapter.updateData(totalRanks);
            isLoading = true;
        } else {
            pageNumber++;
            loadRank(pageNumber);
        }
    }


}
