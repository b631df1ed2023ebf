/*
 * Lists the coupons a user can apply, fetched with getValidCoupon(1), and lets the user redeem an
 * exchange code. The mode comes from the fragment arguments read in onActivityCreated. With type
 * "order", tickets are split by the order amount into usable and unusable lists, and tapping a
 * usable one returns its id and value to the activity with result code 26; otherwise every ticket
 * is listed as usable and taps do nothing. Both loaders pass the response's rules to the host
 * through CouponRulesListener, refill the shared lists in place and update counts and
 * placeholders. Pull-to-refresh and a successful exchange reload in the current mode.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.CouponUnvalidAdapter;
import com.valrira.student.adapter.CouponValidAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 可使用优惠券fragment
 * A simple {@link Fragment} subclass.
 */
public class CouponValidFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnPullHalfListener,
        PullToRefreshView.OnPullListener {

    private RecyclerView validRecyclerView;
    private RecyclerView invalidRecyclerView;
    private CouponValidAdapter selectableAdapter;
    private CouponUnvalidAdapter invalidAdapter;
    private PullToRefreshView refreshView;

    private TextView validCountView;
    private TextView invalidCountView;

    private EditText codeEdit;
    private Button exchangeButton;
    private RelativeLayout exchangeLayout;
    private RelativeLayout unvalidLayout;
    private RelativeLayout unuseButtonLayout;
    private RelativeLayout validLayout;


    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    /**
     * Backing lists for the two adapters. They are created in initData and after that only cleared
     * and refilled.
     */
    private List<CouponValidBean.UserTicket> validCoupons;
    private List<CouponValidBean.UserTicket> invalidCoupons;

    /**
     * The hosting activity, cast in onAttach. It receives the rules text from every successful
     * load.
     */
    private CouponRulesListener listener;
    /**
     * 传过来的type
     * type="order"：在提交订单页跳转匹配已选的优惠券（selectableAdapter 有选中状态）
     */
    private String type = "";
    //选中优惠券id
    private String checkedId = "";
    /**
     * 订单金额
     */
    private int amount = 0;

    public CouponValidFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_valid, container, false);
        Log.i("tag=====>","onCreateView");
        // initData runs before initViews because initViews builds invalidAdapter around
        // invalidCoupons.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("tag=====>","onActivityCreated");
        // selectableAdapter and the first load are set up only when arguments are present. Both
        // loaders notify selectableAdapter, so a load relies on this step having run with
        // arguments.
        Bundle args = getArguments();
        if (args != null) {
            // getString returns null when no type was passed, which is why every later check tests
            // type for null first.
            type = args.getString("type");
            if (type != null && type.equals("order")) {
                checkedId = args.getString("checkedId");
                Log.i("getcouponId",checkedId);
                amount = args.getInt("amount");
                // In order mode a "don't use" button is shown. It returns an empty checkedId and
                // value 0 with result code 26, then closes the activity.
                unuseButtonLayout.setVisibility(View.VISIBLE);
                unuseButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId", "");
                        bundle.putInt("value", 0);
                        intent.putExtras(bundle);
                        getActivity().setResult(26, intent);
                        getActivity().finish();
                    }
                });

                //设置adapter
                selectableAdapter = new CouponValidAdapter(getActivity(), validCoupons, checkedId);
                validRecyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
                validRecyclerView.setAdapter(selectableAdapter);
                validRecyclerView.setNestedScrollingEnabled(false);
                // Tapping a usable coupon marks it selected, returns its id and its value as an
                // integer under result code 26, and finishes the activity. getVal must hold a
                // plain decimal integer string, or parseInt throws.
                selectableAdapter.setOnItemClickListener(new CouponValidAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectableAdapter.setSelectedId(validCoupons.get(position).getId());
                        checkedId = validCoupons.get(position).getId();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedId", checkedId);
                        bundle.putInt("value", Integer.parseInt(validCoupons.get(position).getVal()));
                        intent.putExtras(bundle);
                        getActivity().setResult(26, intent);
                        getActivity().finish();
                    }
                });

                //加载可使用和不可使用的优惠券列表数据
                loadCouponsForAmount(false, amount);
                // After the load starts, focus moves to the exchange area. The same three calls
                // run again when a refresh completes.
                exchangeLayout.setFocusable(true);
                exchangeLayout.setFocusableInTouchMode(true);
                exchangeLayout.requestFocus();
            } else {
                // Outside order mode the adapter gets the fixed string "无选中" as its selected id,
                // and the item click listener is left empty.
                selectableAdapter = new CouponValidAdapter(getActivity(), validCoupons, "无选中");
                validRecyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
                validRecyclerView.setAdapter(selectableAdapter);
                validRecyclerView.setNestedScrollingEnabled(false);
                selectableAdapter.setOnItemClickListener(new CouponValidAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
                //加载可使用和不可使用的优惠券列表数据
                loadCoupons(false);
                exchangeLayout.setFocusable(true);
                exchangeLayout.setFocusableInTouchMode(true);
                exchangeLayout.requestFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CouponRulesListener; otherwise this cast throws
        // ClassCastException at attach time.
        listener = (CouponRulesListener) context;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        validCoupons = new ArrayList<>();
        invalidCoupons = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        exchangeLayout = (RelativeLayout) view.findViewById(R.id.layout_exchange);
        unvalidLayout = (RelativeLayout) view.findViewById(R.id.layout_unvalid);
        unuseButtonLayout = (RelativeLayout) view.findViewById(R.id.btn_unuse);
        validLayout = (RelativeLayout) view.findViewById(R.id.layout_valid);
        validCountView = (TextView) view.findViewById(R.id.tv_valid_num);
        invalidCountView = (TextView) view.findViewById(R.id.tv_unvalid_num);
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(DensityUtils.dp2px(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtils.dp2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtils.dp2px(getActivity(), 3));
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);
        codeEdit = (EditText) view.findViewById(R.id.edit_code);
        exchangeButton = (Button) view.findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a toast instead of sending a request. Text made only of
                // spaces does not count as empty and is sent.
                if (!codeEdit.getText().toString().equals("")){
                    exchangeCoupon(codeEdit.getText().toString());
                }else {
                    Toast.makeText(getActivity(),"请输入兑换码", Toast.LENGTH_SHORT).show();
                }

            }
        });
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        // Only the header pull is used; pulling up to load more is turned off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);

        validRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cpupon);
        invalidRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_unvaild_cpupon);

        // The unusable list is wired here in every mode. The usable list's adapter waits for
        // onActivityCreated because it depends on the arguments.
        invalidAdapter = new CouponUnvalidAdapter(getActivity(), invalidCoupons, "unValid");
        invalidRecyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        invalidRecyclerView.setAdapter(invalidAdapter);
        invalidRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 加载优惠券列表
     */
    private void loadCoupons(final boolean refreshed) {
        Log.i("URL", ServerConfig.baseUrl + "ticket?type=1");
        RetrofitClient.getAPIService().getValidCoupon(1).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, final BaseResponse<CouponValidBean> response) {
                // Rules are forwarded on every successful response, before the lists are touched.
                listener.onRulesLoaded(response.getData().getRules());
                // Only validCoupons is refilled. Nothing fills invalidCoupons in this mode, so it
                // stays empty and the unusable section stays hidden.
                validCoupons.removeAll(validCoupons);
                if (response.getData().getUser_tickets().size() > 0) {
                    for(int i = 0; i < response.getData().getUser_tickets().size(); i++) {
                        validCoupons.add(response.getData().getUser_tickets().get(i));
                    }

                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                if (invalidCoupons.size() > 0) {
                    unvalidLayout.setVisibility(View.VISIBLE);
                    invalidCountView.setText("不可使用优惠券（" + invalidCoupons.size() + "张）");
                } else {
                    unvalidLayout.setVisibility(View.GONE);
                }
                validLayout.setVisibility(View.VISIBLE);
                // Count label; for example, 3 tickets gives 可使用优惠券（3张）.
                validCountView.setText("可使用优惠券（" + validCoupons.size() + "张）");
                invalidAdapter.notifyDataSetChanged();
                selectableAdapter.notifyDataSetChanged();
                if (refreshed) {
                    // A user refresh closes the header after one second and then returns focus to
                    // the exchange area. The first load passes false and skips this step.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                            exchangeLayout.setFocusable(true);
                            exchangeLayout.setFocusableInTouchMode(true);
                            exchangeLayout.requestFocus();
                        }
                    }, 1000);
                }
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onError(int errorCode, String message) {
                if (refreshed) {
                    // On error the lists, counts and placeholders keep their previous state; only
                    // the header and the loading overlay are reset.
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载优惠券列表，按订单金额分为可使用和不可使用
     */
    private void loadCouponsForAmount(final boolean refreshed, int amount1) {
        // Copies the parameter into a final local so the anonymous callback can read it.
        final int amount = amount1;
        String token = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null);
        String url = ServerConfig.baseUrl + "ticket?type=1&token=" + token ;
        RetrofitClient.getAPIService().getValidCoupon(1).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, final BaseResponse<CouponValidBean> response) {
                listener.onRulesLoaded(response.getData().getRules());
                validCoupons.removeAll(validCoupons);
                // Both lists are emptied in place before the split, so tickets from an earlier
                // load do not pile up.
                invalidCoupons.removeAll(invalidCoupons);
                if (response.getData().getUser_tickets().size() > 0) {
                    for(int i = 0; i < response.getData().getUser_tickets().size(); i++) {
                        // Each ticket's filter is parsed as an integer and compared with the order
                        // amount. With amount 100, filters "50" and "100" go to the usable list
                        // (100 >= 100) and "200" goes to the unusable one. A filter that is not
                        // numeric makes parseInt throw.
                        int filter = Integer.parseInt(response.getData().getUser_tickets().get(i).getFilter());
                        if(amount >= filter) {
                            validCoupons.add(response.getData().getUser_tickets().get(i));
                        }else {
                            invalidCoupons.add(response.getData().getUser_tickets().get(i));
                        }
                    }

                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                // The unusable section and its count appear only when at least one ticket failed
                // the amount check.
                if (invalidCoupons.size() > 0) {
                    unvalidLayout.setVisibility(View.VISIBLE);
                    invalidCountView.setText("不可使用优惠券（" + invalidCoupons.size() + "张）");
                } else {
                    unvalidLayout.setVisibility(View.GONE);
                }
                validLayout.setVisibility(View.VISIBLE);
                validCountView.setText("可使用优惠券（" + validCoupons.size() + "张）");
                invalidAdapter.notifyDataSetChanged();
                selectableAdapter.notifyDataSetChanged();
                if (refreshed) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                            exchangeLayout.setFocusable(true);
                            exchangeLayout.setFocusableInTouchMode(true);
                            exchangeLayout.requestFocus();
                        }
                    }, 1000);
                }
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onError(int errorCode, String message) {
                if (refreshed) {
                    refreshView.onHeaderRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }



    /**
     * 兑换优惠券
     */
    private void exchangeCoupon(String code) {
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String csrfCode = sp.getString("csrf_code_value", null);
        final String token = sp.getString("token", null);
        String url = ServerConfig.baseUrl + "ticket/use_code" ;
        Map<String,String> params = new HashMap<>() ;
        params.put("csrf_token",csrfCode) ;
        params.put("token",token) ;
        params.put("code",code) ;
        // Only the code is passed to postValidCoupon. On error nothing is shown, and the entered
        // code stays in the field.
        RetrofitClient.getAPIService().postValidCoupon(code).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // After a successful exchange the field is cleared and the list is reloaded in the
                // same mode as a refresh, so in order mode it is split by the order amount again.
                codeEdit.setText("");
                if (type != null && type.equals("order")) {
                    loadCouponsForAmount(false, amount);
                } else {
                    loadCoupons(false);
                }
                Toast.makeText(getActivity(),"兑换成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull reloads in the same mode as the first load, passing refreshed as true so the
        // header is closed after the data arrives.
        if (type != null && type.equals("order")) {
            loadCouponsForAmount(true, amount);
        } else {
            loadCoupons(true);
        }
    }

    @Override
    public void onPull() {

    }

    @Override
    public void onPullHalf() {

    }

    /**
     * Implemented by the hosting activity. It receives the rules string from the response data
     * each time either loader succeeds.
     */
    public interface CouponRulesListener {
        void onRulesLoaded(String rules);
    }
}
