/*
 * Points-store home screen: it shows the user's redeemable points and two grids of gifts, filled
 * from the hot list and the sciences list of a single response. loadStore runs once on create and
 * again on each pull-down; it replaces both grids and stores the balance in criditsBalance, which
 * each gift click and the search entry pass on as the cridits extra. The login token is reread
 * from preferences on create and on every resume, and several entries send the user to
 * LoginActivity while it is null. Only pull-down refresh is enabled; the footer and pull-progress
 * callbacks do nothing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.GiftIndexAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CriditsStoreBean;

import retrofit2.Call;

/**
 * Handles its own header clicks and the pull-to-refresh callbacks; of those callbacks only the
 * header refresh does any work.
 */
@Deprecated
public class CriditsStoreMainActivity extends OldBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private RecyclerView hotRecycler;
    private RecyclerView allRecycler;
    private GiftIndexAdapter hotAdapter;
    private GiftIndexAdapter allAdapter;
    private FrameLayout loadingLayout;
    private PullToRefreshView pullToRefreshView;


    private TextView iconBack;
    private TextView iconRecord;
    private TextView iconAddress;
    private TextView iconCriditsDetail;
    private TextView iconFavourite;
    private TextView iconSearch;
    private TextView tvMyCridits;
    private TextView tvScienceMore;
    private TextView tvHotMore;
    private TextView tvCriditsRule;

    private LinearLayout infoLayout;
    private LinearLayout recordLayout;
    private LinearLayout addressLayout;
    private LinearLayout criditsDetailLayout;
    private LinearLayout favouriteLayout;
    private RelativeLayout searchLayout;

    private Typeface typeface;
    /**
     * Null when not logged in; it is read again in onResume, so a login done on another screen is
     * seen on return.
     */
    private String token;

    /**
     * Points balance from the last successful load; it stays 0 until the first load returns, so a
     * gift opened before then receives 0.
     */
    private int criditsBalance = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store_main);
        loadToken();
        initViews();
        loadStore(false);
        // Focus goes to the info header; loadStore repeats these three calls after each pull
        // refresh.
        infoLayout.setFocusable(true);
        infoLayout.setFocusableInTouchMode(true);
        infoLayout.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadToken();
    }

    private void loadToken() {
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        token = preferences.getString("token", null);

    }

    private void initViews() {
        // Each icon TextView gets the shared icon font so its glyph text renders as an icon.
        typeface = IconFontLoader.getIconTypeface();
        iconRecord = (TextView) findViewById(R.id.icon_record);
        iconRecord.setTypeface(typeface);
        iconAddress = (TextView) findViewById(R.id.icon_address);
        iconAddress.setTypeface(typeface);
        iconCriditsDetail = (TextView) findViewById(R.id.icon_cridits_detail);
        iconCriditsDetail.setTypeface(typeface);
        iconFavourite = (TextView) findViewById(R.id.icon_favourite);
        iconFavourite.setTypeface(typeface);
        iconSearch = (TextView) findViewById(R.id.icon_search);
        iconSearch.setTypeface(typeface);
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvMyCridits = (TextView) findViewById(R.id.tv_mycridits);
        tvHotMore = (TextView) findViewById(R.id.tv_hot_more);
        tvHotMore.setOnClickListener(this);
        tvScienceMore = (TextView) findViewById(R.id.tv_science_more);
        tvScienceMore.setOnClickListener(this);
        tvCriditsRule = (TextView) findViewById(R.id.tv_cridits_rule);
        tvCriditsRule.setOnClickListener(this);

        infoLayout = (LinearLayout) findViewById(R.id.layout_info);
        recordLayout = (LinearLayout) findViewById(R.id.layout_record);
        recordLayout.setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        criditsDetailLayout = (LinearLayout) findViewById(R.id.layout_cridits_detail);
        criditsDetailLayout.setOnClickListener(this);
        favouriteLayout = (LinearLayout) findViewById(R.id.layout_favourite);
        favouriteLayout.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(this);


        // Overlay shown while the first load runs; loadStore hides it on both success and error.
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        // Loading animation settings; distance and radii are passed through dp2px with this
        // activity as context.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(dp2px(this, 15));//圆心间距
        loadingView.setMaxRadius(dp2px(this, 7));
        loadingView.setMinRadius(dp2px(this, 3));


        //上拉下拉控件设置
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);//只下拉
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);


        hotRecycler = (RecyclerView) findViewById(R.id.recyclreview_hot);
        // Nested scrolling is off so the grid does not take scroll gestures from the enclosing
        // scrolling layout; both grids use two columns.
        hotRecycler.setNestedScrollingEnabled(false);
        hotAdapter = new GiftIndexAdapter(this);
        hotRecycler.setAdapter(hotAdapter);
        hotRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));

        allRecycler = (RecyclerView) findViewById(R.id.recyclreview_all);
        allRecycler.setNestedScrollingEnabled(false);
        allAdapter = new GiftIndexAdapter(this);
        allRecycler.setAdapter(allAdapter);
        allRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));

        //设置点击监听接口
        hotAdapter.setOnItemClickListener(new GiftIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes the adapter's current gift list, which loadStore replaces on
                // each refresh.
                bundle.putString("pid", hotAdapter.getGifts().get(position).getPid());//商品PID
                // The balance sent is the value held at the moment of the click.
                bundle.putInt("cridits", criditsBalance);//用户总积分
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //设置点击监听接口
        allAdapter.setOnItemClickListener(new GiftIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", allAdapter.getGifts().get(position).getPid());//商品PID
                bundle.putInt("cridits", criditsBalance);//用户总积分
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the balance and both gift lists; isPull tells whether a pull-down header must be
     * completed afterwards, while a first load only hides the loading overlay.
     */
    private void loadStore(final boolean isPull) {
        RetrofitClient.getAPIService().getCriditsStore().enqueue(new HttpCallback<BaseResponse<CriditsStoreBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CriditsStoreBean>> call, BaseResponse<CriditsStoreBean> response) {
                final CriditsStoreBean criditsStoreBean = response.getData();
                Log.d("data", criditsStoreBean.toString());
                tvMyCridits.setText("我可兑换积分" + criditsStoreBean.getCredits());
                // The balance is saved before the grids refill, so item clicks from this point on
                // carry the new value.
                criditsBalance = criditsStoreBean.getCredits();

                // Clearing both adapters first makes a refresh replace the lists rather than
                // append to them.
                hotAdapter.clear();
                allAdapter.clear();

                hotAdapter.addGifts(criditsStoreBean.getHots());
                allAdapter.addGifts(criditsStoreBean.getSciences());
                //notify
                hotAdapter.notifyDataSetChanged();
                allAdapter.notifyDataSetChanged();
                if (isPull) {
                    // The header is closed after a fixed 1000 ms delay, then focus returns to the
                    // info header.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pullToRefreshView.onHeaderRefreshComplete();
                            infoLayout.setFocusable(true);
                            infoLayout.setFocusableInTouchMode(true);
                            infoLayout.requestFocus();
                        }
                    }, 1000);
                }
                // The loading overlay is hidden on both success and error. On error the pull
                // header is completed at once.
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onError(int code, String msg) {
                if (isPull) {
                    pullToRefreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }

        });

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //不可上拉加载
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down reloads the whole store through the isPull path of loadStore.
        loadStore(true);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onClick(View v) {
        // Address, exchange record, points detail and favourites need a login token and otherwise
        // open LoginActivity; search, the two "more" links and the rules link open without one.
        switch (v.getId()) {
            case R.id.layout_address:
                if (token != null) {
                    startActivity(new Intent(this, MyAddressActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.layout_search:
                // Search receives the current balance as the cridits extra, the same key the gift
                // clicks use.
                Intent intentSearch = new Intent(this, CriditsStoreSearchActivity.class);
                Bundle sBundle = new Bundle();
                sBundle.putInt("cridits", criditsBalance);
                intentSearch.putExtras(sBundle);
                startActivity(intentSearch);
                break;
            case R.id.layout_record:
                if (token != null) {
                    //兑换记录
                    startActivity(new Intent(this, ExchangeHistoryActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.layout_cridits_detail:
                if (token != null) {
                    startActivity(new Intent(this, CriditsDetailActivity.class));//积分明细
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.layout_favourite:
                if (token != null) {
                    Intent intentFav = new Intent(this, MyGiftFavouriteActivity.class);//我的收藏
                    Bundle bFav = new Bundle();
                    bFav.putInt("cridits", criditsBalance);
                    startActivity(intentFav);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_hot_more:
                // Both "more" links open the same sort page with no extras.
                startActivity(new Intent(this, CriditsStoreSortActivity.class));
                break;
            case R.id.tv_science_more:
                startActivity(new Intent(this, CriditsStoreSortActivity.class));
                break;
            case R.id.tv_cridits_rule:
                // The rules link opens MyTaskActivity.
                startActivity(new Intent(this, MyTaskActivity.class));
                break;
            default:
                break;
        }

    }
}
