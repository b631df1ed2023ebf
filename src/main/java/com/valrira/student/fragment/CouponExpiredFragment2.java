/*
 * Shows the user's coupons, fetched with getValidCoupon(3), in a single pull-to-refresh list.
 * onCreateView creates the backing list, wires the views and starts the first load; a header pull
 * calls the same loader with refreshed set to true. On success the callback empties and refills
 * the shared coupons list and shows or hides the blank placeholder. The loading overlay is hidden
 * whether the request succeeds or fails.
 */
package com.valrira.student.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrira.student.R;
import com.valrira.student.adapter.CouponUnvalidAdapter;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libutil.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 过期优惠券fragment
 * A simple {@link Fragment} subclass.
 */
public class CouponExpiredFragment2 extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnPullHalfListener,
        PullToRefreshView.OnPullListener
{

    private RecyclerView couponRecyclerView ;
    private CouponUnvalidAdapter adapter ;
    private PullToRefreshView refreshView ;

    private FrameLayout loadingLayout ;
    private FrameLayout blankLayout ;

    /**
     * Backing list for the adapter. It is created once in initData and after that is only cleared
     * and refilled, never reassigned.
     */
    private List<CouponValidBean.UserTicket> coupons ;

    public CouponExpiredFragment2()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_coupon_expired, container, false);
        // initData must run before initViews, because the adapter is constructed with coupons and
        // would otherwise receive null.
        initData() ;
        initViews(view) ;
        //加载优惠券列表数据
        loadCoupons(false);
        return view ;
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        coupons = new ArrayList<>() ;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view)
    {
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading) ;
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank) ;
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview) ;
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(DensityUtils.dp2px(getActivity(),15));
        loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(),7));
        loadingView.setMinRadius(DensityUtils.dp2px(getActivity(),3));

        refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView) ;
        refreshView.setOnHeaderRefreshListener(this);
        // Only the header refresh is used here; pulling up to load more is switched off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        couponRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cpupon);
        adapter = new CouponUnvalidAdapter(getActivity(),coupons,"used");
        couponRecyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        couponRecyclerView.setAdapter(adapter);
        couponRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * 加载优惠券列表
     */
    private void loadCoupons(final boolean refreshed)
    {
        Log.i("mycoupon","开始取数据");
        RetrofitClient.getAPIService().getValidCoupon(3).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response) {
                // Calling removeAll with the list itself empties it in place, so the instance
                // handed to the adapter's constructor is the one that gets refilled.
                coupons.removeAll(coupons);
                // An empty ticket list shows the blank placeholder instead of rows: 0 tickets
                // leaves coupons empty and makes blankLayout VISIBLE.
                if (response.getData().getUser_tickets().size() > 0) {
                    coupons.addAll(response.getData().getUser_tickets());
                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                if (refreshed) {
                    // On a user refresh the header is closed one second after the data arrives,
                    // not at once; the first load passes false and never touches the header.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                        }
                    }, 1000);
                }
                // The loading overlay is hidden on every response, on success here and on error
                // below.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the list and blank placeholder keep whatever they showed before; the
                // loading overlay is removed and a pull-to-refresh header is closed.
                if (refreshed) {
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads with refreshed set to true, so the callback also closes the
        // refresh header.
        loadCoupons(true);
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullHalf() {

    }
}
