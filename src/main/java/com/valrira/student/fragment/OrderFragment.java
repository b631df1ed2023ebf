/*
 * Shows one type of order as a paged, pull-to-refresh list and runs the actions picked on each
 * order. initView reads the order type from the arguments that newInstance stores and sets up the
 * adapter and refresh view. loadData fetches the current page and appends it; refresh, load-more
 * and reloadIfStarted reset or advance the shared page counter before calling it. Delete, cancel
 * and repurchase requests go through apiService, and on success they report to the host activity
 * through OrderActionListener.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.ui.listener.ItemActionListener;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.adapter.RvOrderAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libutil.DensityUtils;

import java.util.List;

import retrofit2.Call;

public class OrderFragment extends BaseFragment implements ItemActionListener {

    @BindView(R.id.rv_fragment_order)
    RecyclerView rvFragmentOrder;

    @BindView(R.id.xrv_fragment_order)
    XRefreshView xrvFragmentOrder;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;
    @BindView(R.id.tv_blank_des)
    TextView tvBlankDes;

    private RvOrderAdapter adapter;
    /**
     * Order type read from the "type" argument and sent with every page request; 3 and 4 get their
     * own empty-list text, any other value gets the default one.
     */
    private int orderType;

    /**
     * Set in onStart and never cleared in this class, so reloadIfStarted acts only once the
     * fragment has started at least once.
     */
    private boolean started = false;
    /**
     * Page number sent to getOrder, starting at 1; refresh and reload set it back to 1, load-more
     * adds one, and a failed load-more takes one back.
     */
    private int page = 1;

    // 宿主Activity的订单操作回调
    private OrderActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OrderActionListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OrderActionListener) getActivity();
    }

    /**
     * Stores orderType under "type" in the arguments, where initView reads it back (0 if it is
     * absent).
     */
    public static OrderFragment newInstance(int orderType) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle data = new Bundle();
        data.putInt("type", orderType);
        orderFragment.setArguments(data);
        return orderFragment;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and the caller adds
        // the view.
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initView(View view) {
        // Example: newInstance(4) gives orderType 4, so the switch below picks the refund-specific
        // empty text.
        orderType = getArguments().getInt("type", 0);

        adapter = new RvOrderAdapter(context);
        rvFragmentOrder.setLayoutManager(new LinearLayoutManager(context));
        // 设置分割线
        rvFragmentOrder.addItemDecoration(
                new ColorDividerDecoration(context, 1, DensityUtils.dp2px(context, 7.5f), context.getResources().getColor(R.color.divider_wide)));
        rvFragmentOrder.setAdapter(adapter);
        adapter.setItemActionListener(this);
        // 加载更多指示器
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(context));
        // 初始化刷新控件
        xrvFragmentOrder.setPullLoadEnable(true);
        // Load-more is enabled, but it fires only when the user releases a pull-up, not
        // automatically at the end of the list.
        xrvFragmentOrder.setAutoLoadMore(false);
        xrvFragmentOrder.setMoveForHorizontal(true);
        xrvFragmentOrder.enableReleaseToLoadMore(true);
        xrvFragmentOrder.enableRecyclerViewPullUp(true);
        xrvFragmentOrder.enablePullUpWhenLoadCompleted(true);

        String returnedString = "";
        switch (orderType) {
            case 3:
                returnedString = "您没有取消的订单哦";
                break;
            case 4:
                returnedString = "您没有退款的订单哦";
                break;
            default:
                returnedString = "居然空空的，快去下单吧";
        }
        tvBlankDes.setText(returnedString);
    }

    @Override
    public void loadData() {
        // Each success appends the page's rows to what the adapter already holds, so callers clear
        // the adapter first when they want a fresh list.
        apiService.getOrder(page, orderType).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                adapter.addData(response.getData());
                adapter.notifyDataSetChanged();
                // 延迟500ms调用刷新完成方法
                Handler handleCompleteHandler = new Handler();
                // The refresh and load-more indicators stop 500 ms after the rows are shown, not
                // at once.
                handleCompleteHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrvFragmentOrder.stopRefresh();
                        xrvFragmentOrder.stopLoadMore(true);
                    }
                }, 500);
                // 判断加载更多是否可用
                if (response.getData() == null) {
                    // A null data payload marks the list as fully loaded; any non-null page, even
                    // an empty one, leaves load-more open.
                    xrvFragmentOrder.setLoadComplete(true);
                } else {
                    xrvFragmentOrder.setLoadComplete(false);
                }
                // 根据具体结果显示空空的图层
                if (adapter.getDataList().size() == 0) {
                    // Whether the blank layer shows depends on the adapter's whole list, not on
                    // the last page, so an empty later page keeps earlier rows on screen.
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error the indicators stop at once. A failed load-more rolls the page counter
                // back, so the next load-more asks for the same page again.
                if (page > 1) {
                    page--;
                }
                xrvFragmentOrder.stopRefresh();
                xrvFragmentOrder.stopLoadMore(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * 已启动时清空列表并重新加载数据
     */
    public void reloadIfStarted() {
        // Clearing before loadData is needed because loadData only appends; without it, page 1
        // would be added after the stale rows.
        if (started) {
            adapter.clearData();
            // The reload starts again from the first page.
            page = 1;
            loadData();
        }
    }

    @Override
    public void setRefreshListener() {
        xrvFragmentOrder.setXRefreshViewListener(new XRefreshView.RefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Pull-down refresh clears the rows and restarts at page 1, for the same
                // append-only reason as reloadIfStarted.
                adapter.clearData();
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // Example: after pages 1 and 2 have loaded, load-more asks for page 3; if that
                // request fails, onError sets page back to 2.
                page++;
                loadData();
            }
        });
    }

    @Override
    public void onSelect(final String id) {
        // Deletes the order with this id. The fragment's own list is not touched here; the host is
        // told through onOrderDeleted.
        apiService.postDeleteOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                listener.onOrderDeleted();
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For this fragment, onEdit cancels the order and reports it through onOrderCanceled.
     */
    @Override
    public void onEdit(final String id) {
        apiService.postCancelOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                listener.onOrderCanceled();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Unlike delete and repurchase, a failed cancel shows the server's message as it
                // comes.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemove(final String id) {
        // The id must parse as an int, or Integer.parseInt throws NumberFormatException before any
        // request is sent; on success the same id string goes to ConfirmOrderActivity under "id".
        apiService.postNewlyBuy(Integer.parseInt(id)).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The host is told about the repurchase only after the confirm screen has been
                // started.
                listener.onOrderRepurchased();
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 订单操作结果回调接口
    public interface OrderActionListener {
        void onOrderDeleted(); // 删除了订单

        void onOrderRepurchased(); // 重新购买成功

        void onOrderCanceled(); // 取消了订单
    }

}
