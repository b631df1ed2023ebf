package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

/**
 * Fills every MyViewHolder field from the row view by id, rlBg included. Each string names the
 * target field. This list must stay in step with the BindView fields in MyViewHolder.
 */
public class MyRVCourseRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyRVCourseRecordAdapter.MyViewHolder target;

  public MyRVCourseRecordAdapter$MyViewHolder_ViewBinding(MyRVCourseRecordAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvCourseName = ae.b_2.a(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCourseCredits = ae.b_2.a(source, R.id.tv_course_credits, "field 'tvCourseCredits'", TextView.class);
    target.tvCourseVideotime = ae.b_2.a(source, R.id.tv_course_videotime, "field 'tvCourseVideotime'", TextView.class);
    target.tvCourseAnswertime = ae.b_2.a(source, R.id.tv_course_answertime, "field 'tvCourseAnswertime'", TextView.class);
    target.tvChapterProgress = ae.b_2.a(source, R.id.tv_chapter_progress, "field 'tvChapterProgress'", TextView.class);
    target.tvChapterProgressNum = ae.b_2.a(source, R.id.tv_chapter_progress_num, "field 'tvChapterProgressNum'", TextView.class);
    target.progressBarCourseRecordChapter = ae.b_2.a(source, R.id.progressBar_course_record_chapter, "field 'progressBarCourseRecordChapter'", ProgressBar.class);
    target.rlSubjectProgress = ae.b_2.a(source, R.id.rl_subject_progress, "field 'rlSubjectProgress'", RelativeLayout.class);
    target.tvVideoProgress = ae.b_2.a(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
    target.tvVideoProgressNum = ae.b_2.a(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
    target.progressBarCourseRecordVideo = ae.b_2.a(source, R.id.progressBar_course_record_video, "field 'progressBarCourseRecordVideo'", ProgressBar.class);
    target.rlVideoProgress = ae.b_2.a(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
    target.tvQuestionProgress = ae.b_2.a(source, R.id.tv_question_progress, "field 'tvQuestionProgress'", TextView.class);
    target.tvQuestionProgressNum = ae.b_2.a(source, R.id.tv_question_progress_num, "field 'tvQuestionProgressNum'", TextView.class);
    target.progressBarCourseRecordQuestion = ae.b_2.a(source, R.id.progressBar_course_record_question, "field 'progressBarCourseRecordQuestion'", ProgressBar.class);
    target.rlQuesitionProgress = ae.b_2.a(source, R.id.rl_quesition_progress, "field 'rlQuesitionProgress'", RelativeLayout.class);
    target.tvCourseCorrect = ae.b_2.a(source, R.id.tv_course_correct, "field 'tvCourseCorrect'", TextView.class);
    target.rlCourseRecord = ae.b_2.a(source, R.id.rl_course_record, "field 'rlCourseRecord'", RelativeLayout.class);
    target.rlBg = ae.b_2.a(source, R.id.rl_bg, "field 'rlBg'", ImageView.class);
  }

}
