/*
 * Connects a course-record card holder to its views. The constructor looks up nineteen views by id
 * in the card and assigns each one to the holder field of the same name, and unbind clears every
 * one of those fields. The binding keeps the holder only until unbind, which may be called once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MyRVCourseRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyRVCourseRecordAdapter.MyViewHolder target;

  public MyRVCourseRecordAdapter$MyViewHolder_ViewBinding(MyRVCourseRecordAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the card layout lacks that id or the view found there is not of the
    // requested class, so the layout and the holder's field types must change together.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCourseCredits = Utils.findRequiredViewAsType(source, R.id.tv_course_credits, "field 'tvCourseCredits'", TextView.class);
    target.tvCourseVideotime = Utils.findRequiredViewAsType(source, R.id.tv_course_videotime, "field 'tvCourseVideotime'", TextView.class);
    target.tvCourseAnswertime = Utils.findRequiredViewAsType(source, R.id.tv_course_answertime, "field 'tvCourseAnswertime'", TextView.class);
    target.tvChapterProgress = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress, "field 'tvChapterProgress'", TextView.class);
    target.tvChapterProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress_num, "field 'tvChapterProgressNum'", TextView.class);
    // The three ProgressBar fields are the bars that the adapter scales to the chapter, video and
    // question totals of each record.
    target.progressBarCourseRecordChapter = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_chapter, "field 'progressBarCourseRecordChapter'", ProgressBar.class);
    target.rlSubjectProgress = Utils.findRequiredViewAsType(source, R.id.rl_subject_progress, "field 'rlSubjectProgress'", RelativeLayout.class);
    target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
    target.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
    target.progressBarCourseRecordVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_video, "field 'progressBarCourseRecordVideo'", ProgressBar.class);
    target.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
    target.tvQuestionProgress = Utils.findRequiredViewAsType(source, R.id.tv_question_progress, "field 'tvQuestionProgress'", TextView.class);
    target.tvQuestionProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_question_progress_num, "field 'tvQuestionProgressNum'", TextView.class);
    target.progressBarCourseRecordQuestion = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_question, "field 'progressBarCourseRecordQuestion'", ProgressBar.class);
    target.rlQuesitionProgress = Utils.findRequiredViewAsType(source, R.id.rl_quesition_progress, "field 'rlQuesitionProgress'", RelativeLayout.class);
    target.tvCourseCorrect = Utils.findRequiredViewAsType(source, R.id.tv_course_correct, "field 'tvCourseCorrect'", TextView.class);
    target.rlCourseRecord = Utils.findRequiredViewAsType(source, R.id.rl_course_record, "field 'rlCourseRecord'", RelativeLayout.class);
    // rl_bg is requested as an ImageView to match the holder's field type; the adapter loads the
    // card's background image into it.
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below can still
    // reach the holder.
    MyRVCourseRecordAdapter.MyViewHolder target = this.target;
    // A second call finds no target and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference lets the views be freed even while the holder object itself is
    // still referenced elsewhere.
    target.tvCourseName = null;
    target.tvCourseCredits = null;
    target.tvCourseVideotime = null;
    target.tvCourseAnswertime = null;
    target.tvChapterProgress = null;
    target.tvChapterProgressNum = null;
    target.progressBarCourseRecordChapter = null;
    target.rlSubjectProgress = null;
    target.tvVideoProgress = null;
    target.tvVideoProgressNum = null;
    target.progressBarCourseRecordVideo = null;
    target.rlVideoProgress = null;
    target.tvQuestionProgress = null;
    target.tvQuestionProgressNum = null;
    target.progressBarCourseRecordQuestion = null;
    target.rlQuesitionProgress = null;
    target.tvCourseCorrect = null;
    target.rlCourseRecord = null;
    target.rlBg = null;
  }
}
