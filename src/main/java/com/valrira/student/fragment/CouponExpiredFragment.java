/*
 * Shows the user's expired coupons in a RecyclerView inside a pull-to-refresh container.
 * onCreateView creates the list first, then wires the views and gives the adapter that same list,
 * then starts the first load. loadCoupons asks the Retrofit service for coupon type 2, refills the
 * shared list in place and switches the blank view on or off. A header pull reloads with isRefresh
 * true, which ends the refresh animation after the data arrives; load-more is turned off.
 */
package com.valrira.student.fragment;

import android.content.SharedPreferences;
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
import com.valrira.student.util.ServerConfig;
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

public class CouponExpiredFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private RecyclerView recyclerView;
    /**
     * Shared with couponAdapter; it is only cleared and refilled, never replaced, so
     * notifyDataSetChanged shows the new contents.
     */
    private List<CouponValidBean.UserTicket> coupons;
    private PullToRefreshView pullToRefreshView;
    private CouponUnvalidAdapter couponAdapter;
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_expired, container, false);
        // The list must exist before initViews passes it to the adapter, and loadCoupons must
        // follow because its callbacks touch the views.
        initCoupons();
        initViews(view);
        loadCoupons(false);
        return view;
    }

    private void initCoupons() {
        coupons = new ArrayList<>();
    }

    private void initViews(View view) {
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(DensityUtils.dpToPx(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtils.dpToPx(getActivity(), 7));
        loadingView.setMinRadius(DensityUtils.dpToPx(getActivity(), 3));
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only header refresh is used; pulling up to load more is turned off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cpupon);
        // The "expired" argument is the mode string the adapter is built with.
        couponAdapter = new CouponUnvalidAdapter(getActivity(), coupons, "expired");
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(couponAdapter);
        // With nested scrolling off, the RecyclerView does not take part in nested scrolls, so the
        // pull container handles vertical drags.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void loadCoupons(final boolean isRefresh) {
        Log.i("mycoupon", "开始取数据");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", 0);
        String token = sharedPreferences.getString("token", null);
        String url = ServerConfig.baseUrl + "ticket?type=2&token=" + token;
        // Asks the service for coupon type 2; onSuccess and onError run when the call finishes.
        RetrofitClient.getAPIService().getValidCoupon(2).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response) {
                // removeAll with the list itself empties it before the new tickets are added.
                coupons.removeAll(coupons);
                // An empty ticket list shows the blank view; any tickets hide it.
                if (response.getData().getUser_tickets().size() > 0) {
                    coupons.addAll(response.getData().getUser_tickets());
                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                couponAdapter.notifyDataSetChanged();
                // Only a pull-triggered load has a refresh animation to end, and it ends one
                // second after the data is shown.
                if (isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshView.onRefreshComplete();
                        }
                    }, 1000);
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // On error the current coupons stay as they are; a refresh ends at once and the
                // loading overlay is hidden.
                if (isRefresh) {
                    pullToRefreshView.onRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCoupons(true);
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }
}
