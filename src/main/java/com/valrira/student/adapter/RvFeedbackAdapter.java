/*
 * Renders a user's feedback submissions: text, time, an optional reply, attached images placed
 * into the image strip's children by index, and a colored tag chosen by the submission type. For
 * type 3 and type 5 submissions, a link text opens a question or video detail screen with the
 * submission's question id. Visibility of reply, images and link is set on every bind because
 * holders are recycled.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ExerciseSingleActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.FeedbackBean;

import java.util.List;

public class RvFeedbackAdapter extends BaseRecyclerAdapter<FeedbackBean.SuggestBean, RvFeedbackAdapter.FeedbackViewHolder> {

    public RvFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_feedback_content, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        FeedbackBean.SuggestBean bean = (FeedbackBean.SuggestBean) getItems().get(position);
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getCreate_time());

        // A null or empty reply hides the reply view with GONE, so it takes no space in the row.
        if(bean.getReply() == null || bean.getReply().length() == 0){
            holder.tvReply.setVisibility(View.GONE);
        }else {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText(bean.getReply());
        }

        List<String> imgs = bean.getImages();
        if(imgs != null && imgs.size() > 0){
            holder.llIvs.setVisibility(View.VISIBLE);
            // Image i is loaded into child i of the strip, so the child order in the layout fixes
            // where each URL appears. Null or empty URLs are not loaded.
            for(int i = 0;i < imgs.size();i++){
                if(imgs.get(i) != null && imgs.get(i).length() > 0){
                    imageLoader.loadImage(imgs.get(i), (ImageView) holder.llIvs.getChildAt(i));
                }
            }
            // Every child is then shown or hidden. Children past the end of the list, or whose URL
            // is null or empty, become INVISIBLE and keep their slot width. For example, two URLs
            // and three children show the first two and hide the third.
            for(int i = 0;i < holder.llIvs.getChildCount();i++){
                holder.llIvs.getChildAt(i).setVisibility(i < imgs.size() && imgs.get(i) != null
                        && imgs.get(i).length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }else {
            holder.llIvs.setVisibility(View.GONE);
        }
        // Hidden by default and shown again only for types 3 and 5 below, so a recycled row does
        // not keep a link from an earlier item.
        holder.tvGo.setVisibility(View.GONE);
        final String submitType = bean.getSubmit_type();
        if (submitType.equals("1")){
            holder.tvTag.setText("建议");
            holder.tvTag.setBackgroundColor(Color.parseColor("#8BB7D5"));
        }else if (submitType.equals("2")){
            holder.tvTag.setText("投诉");
            holder.tvTag.setBackgroundColor(Color.parseColor("#D68C8C"));
        }else if (submitType.equals("3")){
            holder.tvTag.setText("题目反馈");
            holder.tvTag.setBackgroundColor(Color.parseColor("#D6C28C"));
            holder.tvGo.setVisibility(View.VISIBLE);
            holder.tvGo.setText("查看题目");
        }else if (submitType.equals("5")){
            holder.tvTag.setText("视频反馈");
            holder.tvTag.setBackgroundColor(Color.parseColor("#7DA992"));
            holder.tvGo.setVisibility(View.VISIBLE);
            holder.tvGo.setText("查看视频");
        }
        // The listener captures submitType and questionId from this bean. Taps for other types do
        // nothing, and tvGo is hidden for them anyway.
        final String questionId = bean.getQuestion_id();
        holder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(submitType.equals("3")){
                    Intent intent = new Intent(context, ExerciseSingleActivity.class);
                    // The question screen receives the id parsed as an int under the key qid, so
                    // question_id must be a decimal integer for type 3. The video screen receives
                    // the raw string under Vid.
                    intent.putExtra("qid", Integer.parseInt(questionId));
                    context.startActivity(intent);
                }else if(submitType.equals("5")){
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("Vid", questionId);
                    context.startActivity(intent);
                }
            }
        });
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.iv_2)
        ImageView iv2;
        @BindView(R.id.iv_3)
        ImageView iv3;
        @BindView(R.id.ll_ivs)
        LinearLayout llIvs;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_go)
        TextView tvGo;

        FeedbackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
