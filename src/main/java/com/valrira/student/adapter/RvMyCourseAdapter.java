/*
 * Shows a user's courses in a RecyclerView, one card per CourseBean with image, title, answer
 * accuracy, credits, exercise and video progress, and remaining validity days. setFilteredData
 * replaces the shown list, either whole or narrowed to one mid value, and redraws everything.
 * onBindViewHolder rewrites every view of a recycled holder and then hands the holder its course.
 * The click listener, set once in the holder's constructor, reads that course when tapped and
 * opens VideoDetailActivity with its cid.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.MyChapterBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvMyCourseAdapter extends BaseRecyclerAdapter<MyChapterBean.CourseBean, RvMyCourseAdapter.ViewHolder> {

    public RvMyCourseAdapter(Context context, List<MyChapterBean.CourseBean> data) {
        super(context);
        setData(data);
    }

    // -1 shows every course, any other value only the courses whose mid matches it
    public void setFilteredData(List<MyChapterBean.CourseBean> data, int orderCid) {
        // Clearing first means the filtered branch adds into an empty list, so with no match the
        // list stays empty.
        this.clear();
        if (orderCid == -1) {
            this.setData(data);
        } else {
            // Example: with mids 2, 5, 2 and orderCid 2, the first and third courses are added in
            // that order.
            for (MyChapterBean.CourseBean course : data) {
                if (course.getMid() == orderCid) this.addItem(course);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item root's layout params come from the
        // parent, while the RecyclerView does the attaching.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_rv_my_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyChapterBean.CourseBean courseBean = dataList.get(position);
        imageLoader.loadImage(courseBean.getImg(), holder.ivCourse);
        holder.tvCourseTitle.setText(courseBean.getTitle());
        //准确率= q_rights/(q_wrongs+q_rights)
        int q_wrongs = courseBean.getQ_wrongs();
        int q_rights = courseBean.getQ_rights();
        // Float division, then truncation: 3 right and 1 wrong gives 0.75, shown as 75%, and 2 of
        // 3 gives 66.66, shown as 66%. With no answers the division is 0/0, which is NaN, and NaN
        // cast to int is 0, so the text reads 0%.
        holder.tvCorrectDegree.setText("准确率: " + (int) (((float) q_rights / (float) (q_wrongs + q_rights)) * 100) + "%");
        holder.tvCreditsCount.setText("积分: " + courseBean.getCredits());
        // The totals arrive as strings and must hold decimal integers, or parseInt throws
        // NumberFormatException; the max is set before the progress.
        holder.pbCourseExer.setMax(Integer.parseInt(courseBean.getTotal_questions()));
        holder.pbCourseExer.setProgress(courseBean.getComplete_questions());
        holder.pbCourseVideo.setMax(Integer.parseInt(courseBean.getTotal_videos()));
        holder.pbCourseVideo.setProgress(courseBean.getComplete_videos());

        holder.tvExerCount.setText(courseBean.getComplete_questions() + "/" + courseBean.getTotal_questions());
        holder.tvVideoCount.setText(courseBean.getComplete_videos() + "/" + courseBean.getTotal_videos());
        // Holders are reused, so both branches set visibility explicitly; INVISIBLE hides the row
        // but keeps its space.
        if (courseBean.getExpire_day() == 0) {
            //有效期为0，隐藏有效期
            holder.llUsefulTime.setVisibility(View.INVISIBLE);
        } else {
            holder.llUsefulTime.setVisibility(View.VISIBLE);
            holder.tvUsefulTime.setText(String.valueOf(courseBean.getExpire_day()));
        }
        // Done for every bind so the click listener sees the course at this position, not one from
        // a former use of the holder.
        holder.setCourse(courseBean);
    }

    /**
     * Non-static, so the click handler can use the adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView ivCourse;
        @BindView(R.id.tv_course_title)
        TextView tvCourseTitle;
        @BindView(R.id.pb_course_exer)
        ProgressBar pbCourseExer;
        @BindView(R.id.tv_exer_count)
        TextView tvExerCount;
        @BindView(R.id.pb_course_video)
        ProgressBar pbCourseVideo;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;
        @BindView(R.id.tv_credits_count)
        TextView tvCreditsCount;
        @BindView(R.id.tv_correct_degree)
        TextView tvCorrectDegree;
        @BindView(R.id.tv_useful_time)
        TextView tvUsefulTime;
        @BindView(R.id.ll_useful_time)
        LinearLayout llUsefulTime;
        MyChapterBean.CourseBean course;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupClickListener();
        }

        private void setupClickListener() {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "mycourse_item_mid");
                    Intent videoIntent = new Intent(context, VideoDetailActivity.class);
                    // course stays null until the first bind, so the handler relies on
                    // onBindViewHolder having run.
                    videoIntent.putExtra("cid", course.getCid());
                    context.startActivity(videoIntent);
                }
            });
        }

        private void setCourse(MyChapterBean.CourseBean courseBean) {
            course = courseBean;
        }
    }
}
