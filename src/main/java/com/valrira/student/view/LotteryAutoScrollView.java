/*
 * Shows lottery winners three at a time in a vertically flipping view. setData splits the list
 * into pages of three and starts flipping. At each interval ViewFlipper calls showNext, which
 * loads the next page into whichever of the two RecyclerViews is about to appear and then flips to
 * it. The showTopNext flag tracks which recycler is on screen, so the list that gets refreshed is
 * always the hidden one.
 */
package com.valrira.student.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.LotteryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示抽奖结果的纵向自动滔滔,每次3个
 */

public class LotteryAutoScrollView extends ViewFlipper {
    private Context context;
    /**
     * Both adapters start with this same empty list, so nothing shows until the first flip
     * refreshes one of them.
     */
    private List<LotteryBean.LotlistBean> currentItems=new ArrayList<>();//当前显示的3个人
    private List<List<LotteryBean.LotlistBean>> pages;//分页后的数据
    private RecyclerView topRecycler,bottomRecycler;
    private RvAdapter topAdapter,bottomAdapter;

    public LotteryAutoScrollView(Context context) {
        this(context, null);
    }

    /**
     * Counts flips and is only ever incremented. showNext takes it modulo the page count, so it
     * wraps, and it stays usable when setData replaces the pages.
     */
    private int pageIndex=0;
    public LotteryAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setInAnimation(getContext(), R.anim.anim_viewflipper_in);
        setOutAnimation(getContext(), R.anim.anim_viewflipper_out);
        // Once startFlipping has run, each page stays up for 2000 ms.
        setFlipInterval(2000);
        createRecyclers();
    }
    private void createRecyclers() {
        topRecycler = new RecyclerView(context);
        topRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        topAdapter=new RvAdapter(context,currentItems);
        topRecycler.setAdapter(topAdapter);
        bottomRecycler = new RecyclerView(context);
        bottomRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bottomAdapter=new RvAdapter(context,currentItems);
        bottomRecycler.setAdapter(bottomAdapter);
        // The top recycler becomes child 0 and is shown first, which matches showTopNext starting
        // as true.
        addView(topRecycler);
        addView(bottomRecycler);
    }
    /**
     * True while the top recycler is on screen, so the bottom one appears next and receives the
     * new page.
     */
    private boolean showTopNext=true;
    @Override
    public void showNext() {
        // 没有数据时不切换
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // 切换数据源
        int index = pageIndex % pages.size();
        currentItems = pages.get(index);

        if (showTopNext) {
            bottomAdapter.refreshData(currentItems);
        } else {
            topAdapter.refreshData(currentItems);
        }
        pageIndex++;
        showTopNext = !showTopNext;
        // The incoming child is filled before super.showNext animates to it.
        super.showNext();
    }
    // 按每页要显示的条目数分页
    private static List<List<LotteryBean.LotlistBean>> splitIntoPages(List<LotteryBean.LotlistBean> data, int itemsPerPage) {
        List<List<LotteryBean.LotlistBean>> results = new ArrayList<>();

        // Ceiling division: 7 items give 7/3+1 = 3 pages, 6 items give exactly 2, and empty data
        // gives 0.
        int pageCount = data.size() % itemsPerPage == 0 ? data.size() / itemsPerPage : data.size() / itemsPerPage + 1;
        for (int i = 0; i < pageCount; i++) {
            List<LotteryBean.LotlistBean> p = new ArrayList<>();
            for (int j = i * itemsPerPage; j <= (i + 1) * itemsPerPage - 1; j++) {
                // Guards a short last page, so with 7 items page 2 holds only item 6.
                if (j <= data.size() - 1) {
                    p.add(data.get(j));
                }
            }
            results.add(p);
        }

        return results;
    }
    public void setData(List<LotteryBean.LotlistBean> data) {
        // Pages are rebuilt on every call. With empty data showNext skips each flip, and null data
        // throws at data.size().
        pages = splitIntoPages(data, 3);

        if (!isFlipping()) {
            startFlipping();
        }
    }

    class RvAdapter extends BaseRecyclerAdapter<LotteryBean.LotlistBean,RvAdapter.ViewHolder> {
        public RvAdapter(Context mContext, List<LotteryBean.LotlistBean> mItems) {
            super(mContext, mItems);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.item_vf_lottery,null,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LotteryBean.LotlistBean bean=dataList.get(position);
            imageLoader.loadImage(bean.getAvatar(), holder.iv);
            holder.tvNick.setText(bean.getNick());
            holder.tvLots.setText(bean.getLottery());
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv)
            ImageView iv;
            @BindView(R.id.tv_nick)
            TextView tvNick;
            @BindView(R.id.tv_lots)
            TextView tvLots;
            ViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind finds the generated binding class, which fills iv, tvNick and
                // tvLots by id.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
