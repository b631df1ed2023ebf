/*
 * Shows course cards in a RecyclerView and lets the user put a course into the cart or take it
 * out. The constructor fills the base adapter's list, optionally keeping only one mid.
 * onBindViewHolder fills a row's views from a CourseBean and hands that bean to the holder. Click
 * listeners are installed once per holder and read the holder's current bean: the cart button
 * reports to the CartActionListener and flips the bean's in_cart flag, while a tap on the row
 * opens VideoDetailActivity for a result.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.ChapterData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvCourseCenterAdapter extends BaseRecyclerAdapter{
    /**
     * Receives the add and remove requests. The adapter itself only changes the button label and
     * the bean's flag.
     */
    private CartActionListener listener;

    public RvCourseCenterAdapter(Context context, List<ChapterData.CourseBean> chapters, int mid, CartActionListener listener) {
        super(context);
        this.listener = listener;
        // A mid of -1 keeps every course. Otherwise each bean's mid string is parsed as an int and
        // compared: mid 3 against mids "1", "3", "3" keeps two rows. A mid that is not a number
        // throws NumberFormatException.
        if (mid==-1){
            addItems(chapters);
        }else {
            for (ChapterData.CourseBean c:chapters){
                if (Integer.parseInt(c.getMid())==mid){
                    addItem(c);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_course_center, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }


    public void bindViewHolder(final ViewHolder holder, int position) {
        // The cast assumes dataList holds only CourseBean items, as added by the constructor.
        final ChapterData.CourseBean c = (ChapterData.CourseBean) this.dataList.get(position);
        String title = c.getTitle();
        String pic = c.getPic_url();
        String videos = c.getTotal_videos();
        String question = c.getQ_num();
        int buy = c.getBuyers();
        String price = c.getPrice();
        String old_price = c.getYprice();
        imageLoader.loadImage(pic, holder.ivPic);

        holder.tvTitle.setText(title);
        // An absent description is shown as empty text rather than passed through.
        holder.tvDesc.setText(c.getDescription() != null ? c.getDescription() : "");
        holder.tvVideo.setText("视频："+videos+"集");
        holder.tvExerc.setText("习题："+question+"题");
        holder.tvBuyCount.setText(buy+"人购买");
        holder.tvPrice.setText(price);
        holder.tvCjbOldPrice.setText(old_price);

        holder.tvCjbOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // have_buy 1 takes precedence over in_cart: a bought course shows the check icon in blue,
        // and its cart click does nothing. Otherwise the label follows in_cart and the text is
        // orange.
        if (c.getHave_buy() == 1) {
            holder.tvAddShoppingcar.setText(context.getString(R.string.icon_right)+" 已购买");
            holder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
        } else {
            if (c.getIn_cart() == 1) {
                holder.tvAddShoppingcar.setText(context.getString(R.string.icon_remove)+" 移除购物车");
            } else {
                holder.tvAddShoppingcar.setText(context.getString(R.string.icon_add)+" 添加购物车");
            }
            holder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
        }

        // Rows are recycled, so each bind replaces the bean left by the previous position, and the
        // holder's listeners then act on this one.
        holder.setCourse(c);
    }


    /**
     * Not static, so it reads the adapter's context and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exerc)
        TextView tvExerc;
        @BindView(R.id.tv_buy_count)
        TextView tvBuyCount;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        TextView tvCjbOldPrice;
        @BindView(R.id.tv_add_shoppingcar)
        TextView tvAddShoppingcar;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Listeners are attached once here and never replaced. They look up course at click
            // time, and course stays null until the first bind.
            initListeners();
        }

        private void initListeners() {
            //购物车点击事件
            tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before setIn_cart, so the bean still holds its old
                    // cart state during the callback. Afterwards the label and flag are changed
                    // directly, without a rebind.
                    if (course.getHave_buy() != 1) {
                        if (course.getIn_cart() == 1){
                            /*统计友盟事件*/
                            MobclickAgent.onEvent(context,"coursecenter_addcart");
                            listener.onRemoveFromCart(course, ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_add)+" 添加购物车");
                            course.setIn_cart(0);
                        }else {
                            listener.onAddToCart(course, ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_remove)+" 移除购物车");
                            course.setIn_cart(1);
                        }
                    }
                }
            });

            //跳转详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*统计友盟事件*/
                    MobclickAgent.onEvent(context, "coursecenter_itemmid");
                    // context must be a CourseCenterActivity for the cast below to succeed; that
                    // activity receives request code 1111 with the result.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.getCid());
                    intent.putExtras(bundle);
                    ((CourseCenterActivity) context).startActivityForResult(intent, 1111);
                }
            });
        }

        ChapterData.CourseBean course;

        private void setCourse(ChapterData.CourseBean course) {
            this.course = course;
        }
    }

    /**
     * Implemented by whoever owns the cart. The row's picture view is passed along with the
     * course.
     */
    public interface CartActionListener {
        void onAddToCart(ChapterData.CourseBean course, ImageView view);

        void onRemoveFromCart(ChapterData.CourseBean course, ImageView view);
    }
}
