/*
 * Shows a paged list of order messages that can be pulled down to reload page 1, pulled up to
 * append the next page, and switched into an edit mode where checked messages are deleted or
 * marked read on the server. Each success callback edits the shared messages list in place and
 * then notifies the adapter. pageIndex holds the last requested page and is stepped back when a
 * load-more fails or returns null data. getSelectedIds rebuilds selectedPositions, which
 * markMessagesReaded then reads as list indexes. On back, the result code reports whether any
 * message is still unread.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvOrderMessageAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderMessageActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.btn_readed)
    Button btnReaded;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.layout_btn)
    RelativeLayout layoutBtn;
    @BindView(R.id.xrv_activity_message)
    XRefreshView xRefreshView;
    @BindView(R.id.menuRecyclerView_message)
    SwipeMenuRecyclerView rvOrderMessage;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    private RvOrderMessageAdapter messageAdapter;
    /**
     * Backing list given to the adapter; loads, deletes and mark-read updates change this list in
     * place and then notify the adapter.
     */
    private List<MessageBean.OrderMessageBean> messages = new ArrayList<>();
    /**
     * Flipped only by the tv_right click; it is passed to the adapter and decides whether
     * layoutBtn, which holds the select-all, mark-read and delete controls, is shown.
     */
    private boolean editMode;
    private int pageIndex = 1; //当前页
    /**
     * Indexes into messages of the checked items, replaced by each getSelectedIds call;
     * markMessagesReaded uses them as adapter positions, so they match only while messages is
     * unchanged.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Set only by load-more responses: false when a later page comes back empty, which makes case
     * 2 below show the no-more-data toast.
     */
    private boolean hasMoreData = false;
    // 1: 刷新完成  2: 加载更多完成
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both cases run 500 ms after a successful load and close the loading dialog opened by
            // loadOrderMessages.
            switch (msg.what) {
                case 1:
                    xRefreshView.stopRefresh();
                    dismissLoading();
                    break;
                case 2:
                    // hasMoreData was set by the response for the page just loaded, so an empty
                    // page shows the toast once for that pull.
                    if (!hasMoreData) {
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    xRefreshView.stopLoadMore(true);
                    dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public void initViews() {
        // Re-finding views already bound by ButterKnife returns the same views; typeface and text
        // are set here because initViews runs after binding.
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("编辑");
        tvTitle.setText("订单消息");
        messageAdapter = new RvOrderMessageAdapter(OrderMessageActivity.this, messages);
        rvOrderMessage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvOrderMessage.setItemAnimator(new DefaultItemAnimator());
        rvOrderMessage.setAdapter(messageAdapter);
        xRefreshView.setPullLoadEnable(true); // 设置上拉加载
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setMoveForHorizontal(true);
        messageAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    public void initData() {
        // Only the first page is requested here; pageIndex starts at 1, so the first load-more
        // asks for page 2.
        loadOrderMessages(1);
    }

    @Override
    public void initListeners() {
        // Toggling select-all overwrites the checked flag of every loaded message, including ones
        // the user checked one by one.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllChecked(isChecked);
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.RefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // initData always requests page 1; pageIndex is reset after the request is queued,
                // before its callback can run on the main thread.
                super.onRefresh(isPullDown);
                initData();
                //下拉刷新意味着一切重新开始,设置为第一页
                pageIndex = 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Advanced before the request is made; the callbacks step it back if that page
                // fails or comes back with null data. Example: pages 1 and 2 loaded, pageIndex 2,
                // pull up asks for 3; if that errors, pageIndex returns to 2 and the next pull
                // asks for 3 again.
                pageIndex++;
                Log.e("TAG", "pageIndex--" + pageIndex);
                loadOrderMessages(pageIndex);
            }
        });
    }

    private void setAllChecked(boolean checked) {
        // The flags live on the shared items, so one full notify redraws every checkbox.
        for (MessageBean.OrderMessageBean msg : messages) {
            msg.setChecked(checked);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page and merges it into messages: page 1 replaces the list, later pages append
     * to it. The loading dialog opened here is closed in every branch, either directly or through
     * the handler after 500 ms.
     */
    private void loadOrderMessages(final int page) {
        showLoading("正在加载...");
        apiService.getOrderMessagesData(page).enqueue(new HttpCallback<BaseResponse<List<MessageBean.OrderMessageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<MessageBean.OrderMessageBean>>> call, BaseResponse<List<MessageBean.OrderMessageBean>> response) {
                List<MessageBean.OrderMessageBean> messageList = response.getData();

                // An empty first page clears the old messages and shows the empty view.
                if (page == 1) {
                    if (messageList != null && messageList.size() != 0) {
                        messages.clear();
                        messages.addAll(messageList);
                        // 刷新完成
                        handler.sendEmptyMessageDelayed(1, 500);

                        rlNoData.setVisibility(View.GONE);
                    } else {
                        messages.clear();
                        xRefreshView.stopRefresh();
                        dismissLoading();
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null list rolls the page counter back so the same page is asked for again,
                    // while an empty list only records that there is no more data. Example:
                    // pageIndex 3 with null data becomes 2 and hasMoreData keeps its old value.
                    if (messageList != null) {
                        hasMoreData = messageList.size() == 0 ? false : true;
                    } else {
                        pageIndex--;
                    }
                    // Only non-empty pages are appended, after the messages already shown.
                    if (hasMoreData && messageList != null && messageList.size() != 0) {
                        messages.addAll(messageList);
                    }

                    // Case 2 is sent even when nothing was appended, so the footer stops and the
                    // toast appears whenever hasMoreData is false.
                    handler.sendEmptyMessageDelayed(2, 500);
                }
                if (messages != null) {
                    messageAdapter.notifyDataSetChanged();
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Only load-more pages moved pageIndex forward, so only they roll it back; both
                // spinners are stopped because the failed request may have been either kind.
                if (page > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
                dismissLoading();
            }
        });
    }

    @OnClick({R.id.tv_right, R.id.btn_readed, R.id.btn_delete, R.id.icon_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteMessages(getSelectedIds());
                onClick(tvRight);
                break;
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                editMode = !editMode;
                messageAdapter.setEditMode(editMode);
                if (editMode) {
                    layoutBtn.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                } else {
                    layoutBtn.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }
                break;
            case R.id.btn_readed:
                // getSelectedIds is evaluated first, so selectedPositions already holds the fresh
                // positions when it is read as the second argument.
                markMessagesReaded(getSelectedIds(), selectedPositions);
                onClick(tvRight);
                break;
        }
    }

    /**
     * An empty id string means nothing is checked, so no request is made. On success every item
     * still checked is removed locally, walking from the end so removals don't shift items the
     * loop has yet to visit.
     */
    public void deleteMessages(String ids) {
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何订单", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("请稍后...");
        apiService.postDeleteMessage(ids).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    MessageBean.OrderMessageBean message = messages.get(i);
                    if (message.isChecked()) {
                        messages.remove(message);
                    }
                }
                messageAdapter.notifyDataSetChanged();
                dismissLoading();
            }

            @Override
            public void onError(int i, String s) {
                dismissLoading();
                Toast.makeText(context, "删除消息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param ids       要标记为已读消息的id
     * @param positions 要标记为已读消息的角标
     */
    public void markMessagesReaded(String ids, final List<Integer> positions) {
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何订单", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("请稍后...");
        apiService.postMarkMessageReaded(ids).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                for (Integer position : positions) {
                    messages.get(position).setStatus("1");
                    messageAdapter.notifyItemChanged(position,0);
                    Log.e("TAG","position"+position);
                }
                dismissLoading();
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(context, "标记已读失败", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }

    /**
     * 获得所有被选中的订单id
     */
    public String getSelectedIds() {
        String ids = "";
        selectedPositions = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            MessageBean.OrderMessageBean message = messages.get(i);
            if (message.isChecked()) {
                selectedPositions.add(i);
                ids = (ids == "" ? message.getId() : ids + "," + message.getId());
            }
        }
        return ids;
    }

    @Override
    public void onBackPressed() {
        boolean allReaded = true;
        for (MessageBean.OrderMessageBean message : messages) {
            if (message.getStatus().equals("0")) {
                allReaded = false;
                break;
            }
        }
        Log.e("TAG", "是否标记为全部已读:" + (allReaded ? "是" : "否"));
        setResult(allReaded ? 1 : 0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // OrderMessageActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
