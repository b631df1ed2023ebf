/*
 * Feeds IndexItemBean rows into a RecyclerView in one of two row styles: a free-course card or a
 * sale-course card. The style is fixed by the viewType given to the constructor, and
 * getItemViewType returns it for every position. As a result, onCreateViewHolder builds the same
 * holder kind for the whole list, and bindViewHolder picks which fields to fill by checking the
 * holder's class. The inflater, imageLoader, typeface, context and item list are not declared here
 * and come from BaseRecyclerAdapter. Row taps are forwarded to an optional OnItemClickListener
 * with the position the row was bound at.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.ShareUtils;
import com.obvimex.libhttp.model.IndexItemBean;

import java.util.List;

public class RvIndexAdapter extends BaseRecyclerAdapter {

    /**
     * Row style for the whole list. 0 selects the free-course card, and 1 or 2 selects the
     * sale-course card. Any other value makes createItemViewHolder return null.
     */
    private int viewType;
    /**
     * Null until setOnItemClickListener is called. Taps are ignored while it is null.
     */
    private OnItemClickListener listener = null;


    public RvIndexAdapter(Context context, List<IndexItemBean> beanList, int viewType) {
        super(context, beanList);
        this.viewType = viewType;
    }


    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so every row in the list shares one layout.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates with the parent passed but attachToRoot false. The row gets layout params from the
     * RecyclerView without being added to it, since RecyclerView adds it itself. Types 1 and 2
     * produce identical sale holders.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 0: //免费项目
                view = inflater.inflate(R.layout.item_listview_freecourse, parent, false);
                viewHolder = new FreeViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_recycler_salecourse, parent, false);
                viewHolder = new SaleViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_recycler_salecourse, parent, false);
                viewHolder = new SaleViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ItemViewHolder) holder, position);

    }

    public void bindViewHolder(ItemViewHolder holder, final int position) {
        // Items are cast to IndexItemBean. A list holding another type fails here with
        // ClassCastException.
        final IndexItemBean bean = (IndexItemBean) getItems().get(position);

        if (holder instanceof FreeViewHolder) {
            final FreeViewHolder viewHolder = (FreeViewHolder) holder;
            viewHolder.textViewFreeCourseTitle.setText(bean.getTitle());
            // Joins the learner count with a fixed suffix, so a count of 25 shows 25 followed by
            // that suffix.
            viewHolder.tvLearning.setText((bean.getIslearning() + "人在学"));
            // %d requires getFavourable to return an integer type.
            viewHolder.textViewFreeCourseFavourable.setText(String.format("好评(%d)", bean.getFavourable()));

            //设置字体
            viewHolder.iconShare.setTypeface(typeface);
            viewHolder.textViewFreeCoursePlay.setTypeface(typeface);
            // A new listener is attached on each bind, replacing the one left from the row's
            // previous item. The share dialog therefore uses the bean captured in this call.
            viewHolder.iconShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.showShareDialog(context, bean.getTitle(), "http://mobile.example/#index?video_id=" + bean.getId(), bean.getImg());
                }
            });
            // Loads img into the state image view with the fixed arguments 130 and 89.
            imageLoader.display(bean.getImg(), viewHolder.imageViewFreeCourseState, 130, 89);
        } else if (holder instanceof SaleViewHolder) {
            SaleViewHolder viewHolder = (SaleViewHolder) holder;
            viewHolder.textViewSaleCourseTitle.setText(bean.getTitle());
            // Appending an empty string turns the buyer count into text, so setText(CharSequence)
            // is chosen. The int overload would treat the number as a string resource id.
            viewHolder.textViewSaleCourseIslearning.setText(bean.getBuyers() + "");
            Log.d("Stringformat", String.format("好评(%d)", bean.getFavourable()) + "  " + bean.getFavourable());
            viewHolder.textViewSaleCourseFavourable.setText(String.format("好评(%d)", bean.getPosts()));
            // Both counts arrive as strings. A null or non-numeric value throws
            // NumberFormatException and the row is not filled.
            int total = Integer.parseInt(bean.getVideos());
            int live = Integer.parseInt(bean.getTotal_videos());
            // more and less are the larger and smaller of the two counts. For example, videos "10"
            // and total_videos "12" give total 10 and live 12, so more is 12 and less is 10. The
            // text's three slots then read 10, 12 and 10.
            int more = live > total ? live : total;
            int less = live <= total ? live : total;
            viewHolder.textViewSaleCourseVideos.setText(String.format("视频: %s集 (%s集连载,更新至%s集)", less, more, less));
            viewHolder.textViewSaleCourseQuestions.setText("习题:" + bean.getQ_num() + "题");
            viewHolder.textViewSaleCoursePrice.setText("￥" + bean.getPrice());
            viewHolder.textViewSaleCourseYprice.setText("超级币:" + bean.getYprice());

            // Sale rows load pic_url, not img, into the state image view, with the arguments 133
            // and 98.
            imageLoader.display(bean.getPic_url(), viewHolder.imageViewSaleCourseState, 133, 98);
        }
        // Set for both holder kinds. It replaces any listener from an earlier bind of this
        // recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. If items move without this row
                // being rebound, the listener still reports that earlier index.
                int itemPosition = position;
                if (listener != null) {
                    listener.onItemClick(v, itemPosition);
                }
            }
        });

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }


    /**
     * A common base so createItemViewHolder and bindViewHolder can handle both row kinds through
     * one type.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    //免费项目Viewholder
    static class FreeViewHolder extends ItemViewHolder {

        @BindView(R.id.imageView_freeCourse_state)
        ImageView imageViewFreeCourseState;
        @BindView(R.id.textView_freeCourse_free)
        TextView textViewFreeCourseFree;
        @BindView(R.id.textView_freeCourse_play)
        TextView textViewFreeCoursePlay;
        @BindView(R.id.relativeLayout_freeCourse_pic)
        RelativeLayout relativeLayoutFreeCoursePic;
        @BindView(R.id.textView_freeCourse_title)
        TextView textViewFreeCourseTitle;
        @BindView(R.id.tv_learning)
        TextView tvLearning;
        @BindView(R.id.icon_share)
        TextView iconShare;
        @BindView(R.id.textView_freeCourse_favourable)
        TextView textViewFreeCourseFavourable;
        @BindView(R.id.view_divider)
        View viewDivider;

        /**
         * ButterKnife.bind fills the annotated fields from itemView. Each id must exist in the
         * free-course layout.
         */
        public FreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SaleViewHolder extends ItemViewHolder {

        @BindView(R.id.imageView_saleCourse_pic)
        NetworkImageView imageViewSaleCoursePic;
        @BindView(R.id.imageView_saleCourse_state)
        ImageView imageViewSaleCourseState;
        @BindView(R.id.relativeLayout_saleCourse_pic)
        RelativeLayout relativeLayoutSaleCoursePic;
        @BindView(R.id.textView_saleCourse_title)
        TextView textViewSaleCourseTitle;
        @BindView(R.id.textView_saleCourse_favourable)
        TextView textViewSaleCourseFavourable;
        @BindView(R.id.textView_saleCourse_islearning)
        TextView textViewSaleCourseIslearning;
        @BindView(R.id.textView_saleCourse_islearning2)
        TextView textViewSaleCourseIslearning2;
        @BindView(R.id.textView_saleCourse_videos)
        TextView textViewSaleCourseVideos;
        @BindView(R.id.textView_saleCourse_questions)
        TextView textViewSaleCourseQuestions;
        @BindView(R.id.textView_saleCourse_yprice)
        TextView textViewSaleCourseYprice;
        @BindView(R.id.textView_saleCourse_yprice2)
        TextView textViewSaleCourseYprice2;
        @BindView(R.id.relativeLayout_saleCourse_yprice)
        RelativeLayout relativeLayoutSaleCourseYprice;
        @BindView(R.id.textView_saleCourse_price)
        TextView textViewSaleCoursePrice;

        /**
         * Every annotated id must exist in the sale-course layout, or binding fails when the
         * holder is created.
         */
        public SaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
