/*
 * Shows the videos passed in by the launching intent as a vertical list of titles and opens the
 * full-screen player for a tapped row. initViews builds the adapter over the titles list. initData
 * fills that list from the intent extra and sets the top bar title. The click handler then reads
 * the matching entry in videoList, so the two lists stay parallel because titles is built in
 * videoList order.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ColorDividerDecoration;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.obvimex.libutil.DensityUtils;

import app.ui.listener.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码视频列表界面
 */

public class QrCodeVideoListActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.rv)
    RecyclerView rv;

    private SimpleRvAdapter adapter;
    private List<QrCodeVideoListData> videoList;
    /**
     * Filled in videoList order, so row n of the list matches videoList.get(n).
     */
    private List<String> titles=new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_video_list;
    }

    @Override
    public void initViews() {
        adapter = new SimpleRvAdapter(context, R.layout.item_rv_qrcode_videolist, titles);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        rv.addItemDecoration(new ColorDividerDecoration(context,LinearLayoutManager.VERTICAL, DensityUtils.dp2px(context, 10.0F), 0xFFF1F3F9));
    }

    @Override
    public void initData() {
        // The extra must be a non-empty list: the loop needs it non-null, and the top bar title
        // comes from its first entry.
        videoList = (List<QrCodeVideoListData>) getIntent().getSerializableExtra("QrCodeVideoListData");
        for (QrCodeVideoListData q:videoList) {
            String title = q.getTitle();
            titles.add(title);
        }
        // adapter is created in initViews, which must have run before this call.
        adapter.updateData(titles);
        topBar.setTitle(videoList.get(0).getPcrName());

    }

    @Override
    public void initListeners() {
        rv.addOnItemTouchListener(new RecyclerTouchListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int currentPosition = viewHolder.getLayoutPosition();
                QrCodeVideoListData data = videoList.get(currentPosition);
                String content = data.getContent();
                // 视频 id 位于 "pl_id=" 之后
                String[] plIds = content.split("pl_id=");
                // Takes the text after the first "pl_id="; a content of "a?pl_id=42" gives "42".
                // Content without the marker splits into one element, and index 1 then throws.
                String plId = plIds[1];
                Intent intent=new Intent(context,VideoFullActivity.class);
                intent.putExtra("Vid",plId);
                intent.putExtra("Title",data.getTitle());
                startActivity(intent);
            }
        });

    }


}
