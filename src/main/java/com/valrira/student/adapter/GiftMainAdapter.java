/*
 * Shows items as cards with a network image, a title, a price line next to an icon-font credits
 * glyph, and a favourite icon. The mode fixed at construction decides how the favourite icon and
 * the expired label are drawn. Row taps go to itemListener; taps on the favourite icon go to
 * favouriteListener along with the ImageView, so the caller can swap its image. Both handlers read
 * the holder's adapter position at click time, so they stay correct after removeItem shifts rows.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.TaskItem;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.util.BitmapLruCache;
import com.obvimex.libutil.DensityUtils;

import java.util.List;

public class GiftMainAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * One loader per adapter, with its own BitmapLruCache, on the shared app request queue.
     */
    private ImageLoader imageLoader;

    private OnItemClickListener itemListener;
    private OnFavouriteClickListener favouriteListener;

    private Typeface iconTypeface;
    /**
     * 定义一个接口，提供设置监听器的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnFavouriteClickListener {
        void onFavouriteClick(ImageView view, int position);
    }

    /**
     * The caller's list itself; removeItem changes it in place.
     */
    private List<TaskItem> gifts;

    /**
     * Set only in the constructor. Mode 1 and mode 2 have their own binding branches; any other
     * value leaves the favourite icon and expired label as inflated or as left by a recycled row.
     */
    private int mode;

    public GiftMainAdapter(List<TaskItem> list, Context context,int mode) {
        gifts = list;
        this.context = context;
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapLruCache());
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.mode=mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnFavouriteClickListener(OnFavouriteClickListener listener) {
        favouriteListener = listener;
    }

    /**
     * Removes the item from the shared list first, then notifyItemRemoved animates the removal and
     * shifts the positions of later rows.
     */
    public void removeItem(int position){
        gifts.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        GiftMainViewHolder holder = new GiftMainViewHolder(layoutInflater.inflate(R.layout.item_recyclerview_gift_main, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GiftMainViewHolder giftHolder = (GiftMainViewHolder) holder;
        // The item is looked up by the holder's adapter position rather than the position
        // argument.
        TaskItem u = gifts.get(giftHolder.getAdapterPosition());
        // The item's name is loaded as the image URL, its description becomes the title, and its
        // getImageUrl value is shown as the price text.
        giftHolder.imageView.setImageUrl(u.getName(), imageLoader);
        giftHolder.titleText.setText(u.getDescription());
        giftHolder.priceText.setText(u.getImageUrl());
        if(this.mode==1){
            giftHolder.expiredText.setVisibility(View.GONE);
            // A count of 0 shows the not-favourite icon; any other count shows the favourite one.
            giftHolder.favouriteImage.setImageResource(u.getCount()==0?R.mipmap.icon_favourite_no:R.mipmap.icon_favourite_yes);
        }else if(this.mode==2){
            giftHolder.favouriteImage.setImageResource(R.mipmap.icon_favourite_yes);
            // A position field of exactly 4 shows the expired label; any other value hides it.
            if(u.getPosition()==4){
                giftHolder.expiredText.setVisibility(View.VISIBLE);
            }else{
                giftHolder.expiredText.setVisibility(View.GONE);
            }
        }

        // Rebound on each bind, so a recycled holder reports its new row.
        giftHolder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteListener.onFavouriteClick(giftHolder.favouriteImage, giftHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
   
     class GiftMainViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, creditsIcon, priceText,expiredText;
        NetworkImageView imageView;
        ImageView favouriteImage;
        public GiftMainViewHolder(View view) {
            super(view);
            imageView = (NetworkImageView) view.findViewById(R.id.image_gift);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            creditsIcon = (TextView) view.findViewById(R.id.icon_cridits);
            // The credits text draws as an icon glyph only because this font is applied.
            creditsIcon.setTypeface(iconTypeface);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            expiredText=(TextView)view.findViewById(R.id.tv_expired);
            favouriteImage = (ImageView)view.findViewById(R.id.image_favourite);
            // Same sizing as the gift index grid: height = (screen width − 100dp) × 0.775 / 2. For
            // example, a 1080 px screen with a 300 px margin gives 302 px. The context must be an
            // Activity.
            Point point = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
            int width = (int) ((point.x - DensityUtils.dp2px(context, 100.0F)) * 0.775 / 2);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width);//根据图片的宽度动态设置图片的高度
            imageView.setLayoutParams(l);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, getAdapterPosition());
                }
            });
        }

       
    }
}
