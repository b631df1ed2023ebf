/*
 * Displays course cards with buy, cart, preview and study actions, and can place an order straight
 * from a card. bindViewHolder fills a row from a CourseBean and attaches new click listeners on
 * every call, each capturing that bean. The buy button goes through submitOrder, which posts the
 * order with Retrofit and opens ConfirmOrderActivity with the returned order id. Cart and buy
 * first check APP.isLoggedIn and send logged-out users to LoginActivity. Several steps cast the
 * base adapter's context to BaseActivity or CourseCenterActivity, so the adapter must run inside
 * such an activity.
 */
package com.valrira.student.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * A simple {@link android.support.v7.widget.RecyclerView.Adapter} 废弃的adapter辅助类
 */
@Deprecated
public class RvCouseCenterAdapter extends BaseRecyclerAdapter {
    /**
     * No assignment appears in this class, so this stays null unless it is set elsewhere. The cart
     * click is ignored while it is null.
     */
    private DeprecatedCartActionListener listener;

    /**
     * Receives the cid of the course whose buy button was pressed while the user was logged out.
     */
    private String pendingCourseId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    /**
     * Protected and without arguments, so only subclasses or classes in this package can create
     * it. The base adapter is given null as its context.
     */
    protected RvCouseCenterAdapter() {
        super(null);
    }

    /**
     * Static, unlike the holder in RvCourseCenterAdapter: it only holds views, and all behaviour
     * is attached from bindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_look)
        TextView tvLook;
        @BindView(R.id.tv_icon)
        IconTextView tvIcon;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exerc)
        TextView tvExerc;
        @BindView(R.id.tv_like_and_buy)
        TextView tvLikeAndBuy;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_cjb)
        TextView tvCjb;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        TextView tvCjbOldPrice;
        @BindView(R.id.tv_buy)
        TextView tvBuy;
        @BindView(R.id.tv_learning)
        TextView tvLearning;
        @BindView(R.id.tv_add_shoppingcar)
        TextView tvAddShoppingcar;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_couse_center, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }


    /**
     * Listeners are replaced on every bind, so a recycled row always acts on the bean at its
     * current position.
     */
    public void bindViewHolder(final ViewHolder holder, int position) {
        final ChapterData.CourseBean course = (ChapterData.CourseBean) this.dataList.get(position);
        String title = course.getTitle();
        String pic = course.getPic_url();
        String videos = course.getVideos();
        String total_videos = course.getTotal_videos();
        String questions = course.getQ_num();
        String likes = course.getLike();
        int buy = course.getBuyers();
        String price = course.getPrice();
        String old_price = course.getYprice();
        imageLoader.loadImage(pic, holder.ivPic);
        holder.tvTitle.setText(title);
        // videos fills the preview link text, while total_videos gives the count shown in tvVideo.
        holder.tvLook.setText("查看"+videos+"集视频");
        holder.tvVideo.setText("视频："+total_videos+"集");
        holder.tvExerc.setText("习题："+questions+"题");
        // A like value of "12" with 5 buyers gives 12人喜欢 | 5人购买.
        holder.tvLikeAndBuy.setText(likes+"人喜欢 | "+buy+"人购买");
        holder.tvPrice.setText(price);
        holder.tvCjbOldPrice.setText("超级币："+old_price);
        holder.tvCjbOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A bought course hides the cart and buy buttons and shows only the study button. The
        // hidden buttons keep whatever listener an earlier bind gave them, but while GONE they
        // cannot be tapped.
        if (course.getHave_buy() == 1) {//已购买
            holder.tvAddShoppingcar.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.tvLearning.setVisibility(View.VISIBLE);
            holder.tvLearning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*统计友盟事件*/
                    MobclickAgent.onEvent(context, "coursecenter_tostudy");
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", course.getCid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvAddShoppingcar.setVisibility(View.VISIBLE);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvLearning.setVisibility(View.GONE);

            // The click handler below repeats these two styles, so a change to either cart look
            // has to be made in both places.
            if (course.getIn_cart() == 1) {//在购物车
                holder.tvAddShoppingcar.setText("移除购物车");
                holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_82));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
            } else {//未在购物车
                holder.tvAddShoppingcar.setText("加入购物车");
                holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_ff));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
            }

            //购物车点击事件
            holder.tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*统计友盟事件*/
                    MobclickAgent.onEvent(context,"coursecenter_addcart");
                    // The analytics event above fires first, so taps by logged-out users are
                    // counted too. Logged-out users go to the login screen and the cart state is
                    // left unchanged.
                    if (!APP.isLoggedIn()){
                        Intent intent = new Intent(context,LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        if (listener == null) {
                            return;
                        }
                        // The listener is called before in_cart flips, so it sees the old state.
                        // The button is then restyled directly, and the flag update keeps the next
                        // bind in step.
                        if (course.getIn_cart() == 1) {
                            listener.onRemoveFromCart(course, holder.ivPic);
                            holder.tvAddShoppingcar.setText("加入购物车");
                            holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_ff));
                            holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
                            course.setIn_cart(0);
                        } else {
                            listener.onAddToCart(course, holder.ivPic);
                            holder.tvAddShoppingcar.setText("移除购物车");
                            holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_82));
                            holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
                            course.setIn_cart(1);
                        }
                    }
                }
            });

            holder.tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!APP.isLoggedIn()){
                        // Recorded before the login screen opens; no order is sent in this branch.
                        pendingCourseId = course.getCid();
                        Intent intent = new Intent(context,LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        submitOrder(course.getCid());
                    }
                }
            });
        }

        //跳转详情
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*统计友盟事件*/
                MobclickAgent.onEvent(context,"coursecenter_itemtop");

                // This runs for bought and unbought courses alike. The title link opens the course
                // detail screen, while the row body below opens the video screen.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", course.getCid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //跳转课程
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*统计友盟事件*/
                MobclickAgent.onEvent(context,"coursecenter_itemmid");
                // The cast further down requires context to be a CourseCenterActivity, which
                // receives request code 1111 with the result.
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", course.getCid());
                intent.putExtras(bundle);

                ((CourseCenterActivity)context).startActivityForResult(intent,1111);

            }
        });
    }
    /**
     * Shows a loading dialog, then sends an asynchronous order request for one course, with null
     * as the second argument. Both callbacks dismiss the dialog before doing anything else.
     */
    private void submitOrder(String course_id) {
        ((BaseActivity) context).showLoading("正在提交...");
        RetrofitClient.getAPIService()
                .postSubmitOrder(course_id, null)
                .enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                        ((BaseActivity) context).dismissLoading();
                        // The int id becomes a string for the bundle: 42 is stored as "42" under
                        // the key id.
                        int order_id = response.getData().getId();
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", order_id + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ((BaseActivity) context).dismissLoading();
                        // An expired CSRF token gets a fixed retry message; any other error shows
                        // the server's message as-is.
                        if (code == ErrorCode.CSRFTOKEN_OUT_OF_DATE) {
                            Toast.makeText(context, "请求失败请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same two callbacks as RvCourseCenterAdapter.CartActionListener, declared as a separate type,
     * so the two listeners are not interchangeable.
     */
    public interface DeprecatedCartActionListener {
        void onAddToCart(ChapterData.CourseBean course, ImageView view);

        void onRemoveFromCart(ChapterData.CourseBean course, ImageView view);
    }
}
