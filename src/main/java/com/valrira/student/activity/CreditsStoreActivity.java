/*
 * Lists credit-store gifts in a two-column grid, loading them page by page as the user scrolls.
 * The list can be sorted by shelf time, credits needed or exchange count. requestParams holds the
 * current query: a sort key and a "page" number. currentPage and canLoadMore coordinate paging, so
 * that only one next-page request is enabled at a time. Every load goes through fetchGifts, which
 * appends results to the adapter. Only a first-page response updates the credits and address count
 * shown at the top. Choosing a sort, or returning from a gift detail screen, clears the list and
 * reloads from page 1.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCreditsStoreAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.view.TasselsView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libutil.DensityUtils;

import app.ui.listener.RecyclerTouchListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 积分商城
 */
public class CreditsStoreActivity extends BaseActivity {

    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.ll_credits)
    LinearLayout llCredits;
    @BindView(R.id.iv_change_addr)
    ImageView ivChangeAddr;
    @BindView(R.id.ll_shelf_time)
    LinearLayout llShelfTime;
    @BindView(R.id.ll_credit_need)
    LinearLayout llCreditNeed;
    @BindView(R.id.ll_exchange_num)
    LinearLayout llExchangeNum;
    @BindView(R.id.rv)
    RecyclerView rv;

    private RvCreditsStoreAdapter adapter;
    /**
     * Current query sent by fetchGifts; changeOrder replaces it with a fresh map, and scrolling
     * updates its "page" entry in place.
     */
    private HashMap<String, Integer> requestParams;

    /**
     * Starts false so that no scroll-triggered load can run before the first page arrives; each
     * successful fetch sets it true, and each scroll-triggered load sets it false.
     */
    private boolean canLoadMore=false;//是否能够继续加载更多

    private int currentPage = 1;//当前页数 通过recyclerview滑到多少页
    private int defaultPage = 1;//默认
    private int timeOrderPage = 1;//当基于上架时间排序时
    private int priceOrderPage = 1;//当基于所需积分排序时
    private int exchangeOrderPage = 1;//当基于兑换次数排序时

    //排序状态：0初始 1上升 2下降
    private int timeOrderState = 0;
    private int priceOrderState = 0;
    private int exchangeOrderState = 0;

    @BindView(R.id.tv_can_exchange_credits)
    TextView tvCanExchangeCredits;
    @BindView(R.id.tv_addrs_num)
    TextView tvAddrsNum;
    @BindView(R.id.iv_order1)
    ImageView ivOrder1;
    @BindView(R.id.iv_order2)
    ImageView ivOrder2;
    @BindView(R.id.iv_order3)
    ImageView ivOrder3;
    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tassels)
    TasselsView tasselsView;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Credits from the last first-page response, passed on to the detail screen.
     */
    private int credits;

    @Override
    public int getLayoutId() {
        // Sets the translucent status bar here, so it is applied when the layout is requested.
        StatusBarUtil.setTranslucentStatus(this);
        return R.layout.activity_credits_store;
    }

    @Override
    public void initViews() {
        iconBack.setTypeface(typeface);

        // Looks up the platform status bar height; if the resource is not found, the header keeps
        // its layout sizes.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusHeight = getResources().getDimensionPixelSize(resourceId);

            //增加高度
            ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
            // Adds the status bar height to the header container, the top bar and the tassels
            // view, so their content sits below the status bar.
            layoutParams.height += statusHeight;
            rlTop.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) topbar.getLayoutParams();
            layoutParams1.height += statusHeight;
            // The top padding pushes the top bar's content down by the extra height that was just
            // added.
            topbar.setPadding(0, statusHeight, 0, 0);
            topbar.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tasselsView.getLayoutParams();
            // Set outright rather than added, so the tassels view spans both the status bar and
            // its own default height.
            layoutParams2.height = statusHeight + tasselsView.getDefaultHeight();
            tasselsView.setLayoutParams(layoutParams2);
        }

        adapter = new RvCreditsStoreAdapter(context);

        //网格-垂直2列
        rv.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));

        // Draws 15dp dividers between grid cells in the given colour.
        rv.addItemDecoration(new ColorDividerDecoration(context, GridLayoutManager.VERTICAL,
                DensityUtils.dp2px(context, 15), Color.parseColor("#f1f3f9")));

        rv.setAdapter(adapter);

        //请求参数
        requestParams = new HashMap<>();

    }

    @Override
    public void initData() {

        // Loads the first page with no sort key.
        requestParams.put("page", 1);
        fetchGifts(requestParams);
    }

    @Override
    public void initListeners() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //垂直方向，手指向上滑动，即列表向下滑动
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0) {
                    // Counts all adapter items, not only the visible children.
                    int childCount = layoutManager.getItemCount();

                    // Triggers when the last visible position passes itemCount - 4: with 20 items,
                    // position 17 triggers because 17 > 16, but position 16 does not.
                    if (layoutManager.findLastVisibleItemPosition() > childCount - 4) {//还有4个item还出现在视图上就开始加载更多
                        if (canLoadMore) {
                            // Cleared before the request so further scroll events cannot fetch the
                            // same page twice; fetchGifts re-enables it on success, or on the
                            // error of a page past the first.
                            canLoadMore = false;
                            currentPage++;
                            requestParams.put("page", currentPage);
                            fetchGifts(requestParams);
                        }
                    }
                }
            }
        });

        rv.addOnItemTouchListener(new RecyclerTouchListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The position indexes adapter.getData(), so it relies on the list and the adapter
                // data being in step.
                int position = viewHolder.getAdapterPosition();
                final CreditsGiftBean.ProductsBean item = adapter.getData().get(position);

                //点击进入礼物详情
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("pid", item.getPid());
                // Sent under the key "cridits", so the detail screen must read it with exactly
                // that key.
                intent.putExtra("cridits", credits);//拥有的积分
                // Request code 1 is the one onActivityResult checks before reloading the list.
                startActivityForResult(intent, 1);
            }
        });

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //兑换记录
                Intent intent = new Intent(context, ExchangeHistoryActivity.class);
                startActivity(intent);
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑地址
                Intent intent = new Intent(context, MyAddressActivity.class);
                startActivity(intent);

            }
        });

        llShelfTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each column cycles 0 -> 1 -> 2 -> 1; state 1 sends sort value 1 and state 2
                // sends 2, under the column's own key.
                switch (timeOrderState) {
                    case 0: {//初始状态-->上升
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);

                        timeOrderState = 1;
                        priceOrderState = 0;
                        exchangeOrderState = 0;

                        // changeOrder then resets currentPage to 1, so each sort change starts
                        // from the first page.
                        currentPage = timeOrderPage;

                        changeOrder("new", 1);
                    }
                    break;

                    case 1: {//上升-->下降
                        ivOrder1.setImageResource(R.mipmap.icon_rank_down);

                        timeOrderState = 2;
                        changeOrder("new", 2);
                    }
                    break;

                    case 2: {//下降-->上升
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);

                        timeOrderState = 1;
                        changeOrder("new", 1);
                    }
                    break;
                }
            }
        });

        llCreditNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (priceOrderState) {
                    case 0: {//初始状态-->上升
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder1.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);

                        priceOrderState = 1;
                        timeOrderState = 0;
                        exchangeOrderState = 0;
                        currentPage = priceOrderPage;
                        changeOrder("price_order", 1);
                    }
                    break;

                    case 1: {//上升-->下降
                        ivOrder2.setImageResource(R.mipmap.icon_rank_down);

                        priceOrderState = 2;
                        changeOrder("price_order", 2);
                    }
                    break;

                    case 2: {//下降-->上升
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);

                        priceOrderState = 1;


                        changeOrder("price_order", 1);
                    }
                    break;
                }

            }
        });

        llExchangeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (exchangeOrderState) {
                    case 0: {//初始状态-->上升
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        ivOrder1.setImageResource(R.mipmap.credits_order);

                        exchangeOrderState = 1;
                        timeOrderState = 0;
                        priceOrderState = 0;

                        currentPage = exchangeOrderPage;

                        changeOrder("exchange", 1);
                    }
                    break;

                    case 1: {//上升-->下降
                        ivOrder3.setImageResource(R.mipmap.icon_rank_down);

                        changeOrder("exchange", 2);
                        exchangeOrderState = 2;
                    }
                    break;

                    case 2: {//下降-->上升
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);

                        changeOrder("exchange", 1);
                        exchangeOrderState = 1;
                    }
                    break;
                }
            }
        });
    }

    /**
     * Requests one page with the given params and appends the products to the adapter. The
     * callback reads "page" from the params map when the response arrives, so it sees any later
     * in-place change to that same map.
     */
    public void fetchGifts(final Map<String, Integer> params) {

        apiService.getCreditsStore(params).enqueue(new HttpCallback<BaseResponse<CreditsGiftBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CreditsGiftBean>> call, BaseResponse<CreditsGiftBean> response) {

                //请求第一页的时候，才更新用户信息
                if (params.get("page") == 1) {
                    credits = response.getData().getCredits();
                    tvCanExchangeCredits.setText(credits + "");
                    tvAddrsNum.setText(response.getData().getAddress_counts() + "");
                }

                adapter.addData(response.getData().getProducts());
                // A full refresh is used after appending, so every visible cell is rebound.
                adapter.notifyDataSetChanged();

                canLoadMore = true;
            }

            @Override
            public void onError(int code, String message) {
                // Rolls back a failed next-page request: if page 3 fails while currentPage is 3,
                // currentPage returns to 2 and scrolling can request page 3 again. A first-page
                // failure leaves canLoadMore unchanged.
                int page = params.get("page");
                if (page > 1 && page == currentPage) {
                    currentPage--;
                    canLoadMore = true;
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeOrder(String orderKey, int position) {
        // Clears the old items first, because fetchGifts only appends.
        adapter.clearData();
        requestParams.keySet();
        // A new map drops the previous sort key, so the query holds only this sort and page 1;
        // requests already in flight keep their old map.
        requestParams = new HashMap<>();
        requestParams.put(orderKey, position);

        currentPage = 1;
        requestParams.put("page", currentPage);

        fetchGifts(requestParams);
        // Jumps to the top so the reloaded list starts from its first item.
        rv.scrollToPosition(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 with the current sort whenever the detail screen started with code 1
        // returns, whatever its result code, so the credits and list shown are refreshed.
        if (requestCode == 1) {
            //重新请求数据
            adapter.clearData();
            currentPage = 1;
            requestParams.put("page", 1);
            fetchGifts(requestParams);
        }
    }
}
