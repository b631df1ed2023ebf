/*
 * Shows goods as rows of a network image and a title, backed by a list the adapter owns and that
 * starts empty. Callers append pages with addGifts, reset with clear, and use getGifts to look up
 * the item behind a clicked position. None of these three methods notifies the RecyclerView, so
 * the caller must do that after changing the data. Images load through a Volley ImageLoader on the
 * app-wide request queue, and each holder sizes its image from the screen width.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.util.BitmapLruCache;
import com.obvimex.libhttp.model.CriditsStoreBean;
import com.obvimex.libutil.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftIndexAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Each adapter builds its own loader with a new BitmapLruCache, so cached bitmaps are not
     * shared with other adapters.
     */
    private ImageLoader imageLoader;

    private OnItemClickListener listener;

    private List<CriditsStoreBean.GoodsBean> gifts;

    public GiftIndexAdapter(Context context){
        this.context=context;
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapLruCache());
        gifts  = new ArrayList<>();
    }

    /**
     * 定义一个接口，提供设置监听器的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        GiftIndexViewHolder holder=new GiftIndexViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_gift_index,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftIndexViewHolder mholder = (GiftIndexViewHolder) holder;

        CriditsStoreBean.GoodsBean criditsStoreBean = gifts.get(position);
        // Only the small-image URL is used for the list cell.
        mholder.imageView.setImageUrl(criditsStoreBean.getImage_small(), imageLoader);
        mholder.titleText.setText(criditsStoreBean.getTitle());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Returns the internal list itself, so anything the caller adds or removes changes what the
     * adapter shows.
     */
    public List<CriditsStoreBean.GoodsBean> getGifts(){
        return gifts;
    }

    /**
     * Appends after the existing items, which supports loading more pages onto the list; a notify
     * call must follow.
     */
    public void addGifts(List<CriditsStoreBean.GoodsBean> list){
        gifts.addAll(list);
    }

    public void clear(){
        gifts.clear();
    }
    
     class GiftIndexViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imageView;//礼品封面

        TextView titleText;//礼品标题

        public GiftIndexViewHolder(View view) {
            super(view);
            imageView = (NetworkImageView) view.findViewById(R.id.image_gift);
            titleText = (TextView) view.findViewById(R.id.tv_title);

            // The context must be an Activity for this cast. The image height is (screen width −
            // 100dp) × 0.775 / 2; if the screen is 1080 px wide and dp2px returns 300, that gives
            // 780 × 0.775 / 2 = 302.25, truncated to 302 px. The value named width is used as the
            // height.
            Point point = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
            int width = (int) ((point.x - DensityUtils.dp2px(context, 100.0F)) * 0.775 / 2);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width);//根据图片的宽度动态设置图片的高度
            imageView.setLayoutParams(l);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
