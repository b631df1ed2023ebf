/*
 * Shows the user's watch history as a vertical list loaded page by page from the API: initData
 * requests page 1, the endless-scroll listener asks for later pages, and each non-empty page is
 * appended through the adapter. The adapter is built on historyList, the same list the tap handler
 * indexes. A tap opens the video detail for that entry's cid and id.
 */
package com.valrira.student.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import app.ui.listener.EndlessScrollListener;
import app.ui.listener.RecyclerTouchListener;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvVideoHistoryAdapter;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VideoHistoryData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VideoHistoryActivity extends BaseActivity {

    @BindView(R.id.rv_video_history)
    RecyclerView rvVideoHistory;

    /**
     * Shared with the adapter; it only grows, as pages are appended in the order responses arrive.
     */
    private List<VideoHistoryData> historyList = new ArrayList<>();
    private RvVideoHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Override
    public void initViews() {
        adapter = new RvVideoHistoryAdapter(context, historyList);
        // The same layout manager is also passed to the endless-scroll listener in initListeners.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVideoHistory.setAdapter(adapter);
        rvVideoHistory.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        loadHistory(1);
    }

    @Override
    public void initListeners() {
        rvVideoHistory.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The listener counts load-mores from 1, so the first one asks for page 2 after
                // the initial page 1.
                loadHistory(page + 1);
            }
        });
        rvVideoHistory.addOnItemTouchListener(new RecyclerTouchListener(rvVideoHistory) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes historyList, the list the adapter holds.
                VideoHistoryData videoHistoryData = historyList.get(holder.getAdapterPosition());
                pageRouter.openVideoDetail(context, videoHistoryData.getCid(), videoHistoryData.getId());
            }
        });
    }


    /**
     * Fetches one page asynchronously; results arrive in onSuccess, failures in onError.
     */
    private void loadHistory(int page) {
        apiService.getVideoHistory(page).enqueue(new HttpCallback<BaseResponse<List<VideoHistoryData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<VideoHistoryData>>> call, BaseResponse<List<VideoHistoryData>> response) {
                List<VideoHistoryData> result = response.getData();

                // A null or empty page is taken as the end of the data; the toast also appears on
                // page 1 when there is no history at all.
                if (result != null && result.size() > 0) {
                    // The adapter holds historyList, so this one add fills both.
                    adapter.addAll(result);
                } else {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            // Errors are not reported to the user; the list keeps what it has already loaded.
            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
