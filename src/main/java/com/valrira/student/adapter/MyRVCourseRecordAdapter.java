/*
 * Lists a student's course records in a RecyclerView, one card per record showing its name,
 * credits, answer and video time, chapter, video and question progress, and a correct rate. The
 * base adapter supplies the shared items list, the layout inflater, the image loader and refresh.
 * appendItems adds records to that list, onCreateViewHolder builds card holders, and
 * onBindViewHolder fills each one by position through bindItem.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.CourseRecordBean;

import java.util.List;

/**
 * des:课程记录Adapter
 */

public class MyRVCourseRecordAdapter extends BaseRecyclerAdapter {
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder produces holders only through
        // inflateViewHolder, which returns MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but inflateViewHolder ignores it, so every row gets the same card
        // layout.
        return inflateViewHolder(parent, viewType);
    }

    public MyRVCourseRecordAdapter(Context context) {
        super(context);
    }

    /**
     * 将xml转换为viewHolder
     */
    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params but
        // leaves attaching it to the RecyclerView.
        View layout = inflater.inflate(R.layout.item_rv_course_record, parent, false);
        return new MyViewHolder(layout);
    }

    /**
     * 追加数据
     */
    public void appendItems(List<CourseRecordBean.DataBean> mCourseRecordes) {
        // Records are added after the existing ones instead of replacing them, so appending the
        // same records twice lists them twice.
        items.addAll(mCourseRecordes);
        refresh();
    }

    /**
     * 将object与viewHolder绑定
     */
    public void bindItem(MyViewHolder holder, int position) {
        // The cast needs every entry in items to be a CourseRecordBean.DataBean; anything else
        // throws ClassCastException here.
        CourseRecordBean.DataBean course_record = (CourseRecordBean.DataBean) items.get(position);
        imageLoader.loadResource(R.mipmap.bg_item_couse_record, holder.rlBg);
        holder.tvCourseName.setText(course_record.getName());
        // Each label is set again before its value so that recycled rows do not pile up values.
        holder.tvCourseCredits.setText(R.string.course_record_credits);
        // For example, a record with 12 credits shows the credits label followed by " : 12".
        holder.tvCourseCredits.append(" : " + course_record.getCredits());
        holder.tvCourseAnswertime.setText(R.string.course_record_answertime);
        holder.tvCourseAnswertime.append(" : " + course_record.getAnswerTime());
        holder.tvCourseVideotime.setText(R.string.course_record_videotime);
        holder.tvCourseVideotime.append(" : " + course_record.getVideoLearnTime());
        // Each count reads done over total, so 4 of 10 chapters shows "4/10".
        holder.tvChapterProgressNum.setText(course_record.getCompleteChapters() + "/" + course_record.getChapterCount());
        holder.tvVideoProgressNum.setText(course_record.getCompleteVideos() + "/" + course_record.getVideoCount());
        holder.tvQuestionProgressNum.setText(course_record.getCompleteQuestions() + "/" + course_record.getQuestionCount());
        holder.tvCourseCorrect.setText(R.string.course_record_correct);
        // A correct value of 85 reads as the label plus " : 85%"; the percent sign is added here,
        // not taken from the data.
        holder.tvCourseCorrect.append(" : " + course_record.getCorrect() + "%");
        // setMax runs before setProgress because ProgressBar clamps progress to the current max.
        // If a recycled card kept a max of 5, setting progress 8 first would be cut to 5. With 10
        // chapters and 4 done, the bar ends 40 percent full.
        holder.progressBarCourseRecordChapter.setMax(course_record.getChapterCount());
        holder.progressBarCourseRecordChapter.setProgress(course_record.getCompleteChapters());
        holder.progressBarCourseRecordVideo.setMax(course_record.getVideoCount());
        holder.progressBarCourseRecordVideo.setProgress(course_record.getCompleteVideos());
        holder.progressBarCourseRecordQuestion.setMax(course_record.getQuestionCount());
        holder.progressBarCourseRecordQuestion.setProgress(course_record.getCompleteQuestions());
    }

    /**
     * Being static, a holder keeps no reference to the adapter; ButterKnife fills the annotated
     * fields from the card view in the constructor.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_bg)
        ImageView rlBg;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_course_credits)
        TextView tvCourseCredits;
        @BindView(R.id.tv_course_videotime)
        TextView tvCourseVideotime;
        @BindView(R.id.tv_course_answertime)
        TextView tvCourseAnswertime;
        @BindView(R.id.tv_chapter_progress)
        TextView tvChapterProgress;
        @BindView(R.id.tv_chapter_progress_num)
        TextView tvChapterProgressNum;
        @BindView(R.id.progressBar_course_record_chapter)
        ProgressBar progressBarCourseRecordChapter;
        @BindView(R.id.rl_subject_progress)
        RelativeLayout rlSubjectProgress;
        @BindView(R.id.tv_video_progress)
        TextView tvVideoProgress;
        @BindView(R.id.tv_video_progress_num)
        TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_course_record_video)
        ProgressBar progressBarCourseRecordVideo;
        @BindView(R.id.rl_video_progress)
        RelativeLayout rlVideoProgress;
        @BindView(R.id.tv_question_progress)
        TextView tvQuestionProgress;
        @BindView(R.id.tv_question_progress_num)
        TextView tvQuestionProgressNum;
        @BindView(R.id.progressBar_course_record_question)
        ProgressBar progressBarCourseRecordQuestion;
        @BindView(R.id.rl_quesition_progress)
        RelativeLayout rlQuesitionProgress;
        @BindView(R.id.tv_course_correct)
        TextView tvCourseCorrect;
        @BindView(R.id.rl_course_record)
        RelativeLayout rlCourseRecord;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
