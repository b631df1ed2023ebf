/*
 * Shows a news list with pull-to-refresh and release-to-load-more. Items come from the API service
 * in pages of 10. The server's reported page number, kept in currentPage, decides which page to
 * request next, and loading stops after page 10. A refresh clears the adapter and starts again
 * from page 1. Tapping a content row opens its link in a web page along with its title,
 * description and image.
 */
package com.valrira.student.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listener.RecyclerTouchListener;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.InfoCenterAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libutil.DensityUtils;

import java.util.List;

import retrofit2.Call;

public class InfoCenterActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_info_center)
    RecyclerView rvInfoCenter;
    @BindView(R.id.xrefreshview)
    XRefreshView refreshView;

    private InfoCenterAdapter adapter;
    /**
     * Set from the server's current_page after each successful load. It stays 0 until then, so a
     * load-more before the first response asks for page 1.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_center;
    }

    @Override
    public void initViews() {
        // The typeface field comes from the base class; it lets the icon font draw the back glyph.
        iconBack.setTypeface(typeface);
        tvTitle.setText("新闻资讯");

        adapter = new InfoCenterAdapter(context);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows are separated by an 8dp band in the wide divider colour.
        rvInfoCenter.addItemDecoration(new ColorDividerDecoration(context, LinearLayout.VERTICAL, DensityUtils.dp2px(context, 8.0F), context.getResources().getColor(R.color.divider_wide)));
        rvInfoCenter.setItemAnimator(new DefaultItemAnimator());
        rvInfoCenter.setAdapter(adapter);

        // Loading more is enabled but never automatic; together with release-to-load, the user
        // must pull up and let go to fetch the next page.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));

        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerTouchListener onTouchListener = new RecyclerTouchListener(rvInfoCenter) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // -4 marks a regular content item
                if (vh.getItemViewType() == -4) {
                    // getAdapterPosition maps the touched holder back to its item in the adapter.
                    InfomationBean.DataBeanX.DataBean dataBean = adapter.getItem(vh.getAdapterPosition());
                    pageRouter.openWebPageWithInfo(context, dataBean.getLink(), dataBean.getTitle(),
                            dataBean.getDescription(), dataBean.getImage(), getClass().getSimpleName());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        rvInfoCenter.addOnItemTouchListener(onTouchListener);

        refreshView.setXRefreshViewListener(new XRefreshView.RefreshListener() {
            @Override
            public void onRefresh(boolean pullToRefresh) {
                super.onRefresh(pullToRefresh);
                // The list is emptied before reloading so page 1 does not append to stale rows.
                adapter.clear();
                loadPage(1);
            }

            @Override
            public void onLoadMore(boolean pullToRefresh) {
                super.onLoadMore(pullToRefresh);
                // If currentPage is 9, page 10 is requested. Once currentPage reaches 10, no
                // request is made, and the view is marked complete with a "no more" toast, so the
                // list stops at 100 items.
                if (currentPage <= 9) {
                    loadPage(currentPage + 1);
                } else {
                    refreshView.setLoadComplete(true);
                    Toast.makeText(InfoCenterActivity.this, "已无更多", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadPage(int pageIndex) {
        // The first argument is the page size, 10 items per request.
        apiService.getInfoListData(10, pageIndex).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {

            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                List<InfomationBean.DataBeanX.DataBean> data = response.getData().getData();
                currentPage = response.getData().getCurrent_page();
                // The refresh indicator is stopped after every success, whether the call was a
                // refresh or a load-more.
                refreshView.stopRefreshDelayed(1000L);
                // An empty page calls stopLoadMore with true, which tells the view there is
                // nothing further to load; a non-empty page is appended.
                if (data.size() != 0) {
                    refreshView.stopLoadMore(false, 1000L);
                    adapter.addItems(data);
                } else {
                    refreshView.stopLoadMore(true,1000L);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure both indicators stop, and the items and currentPage stay as they
                // were, so the next load-more retries the same page.
                refreshView.stopRefresh();
                refreshView.stopLoadMore(false,1000L);
            }
        });
    }
}
