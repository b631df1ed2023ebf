/*
 * The outer class has no members; each record of the course_record list is a DataBean holding one
 * course's progress counts and its correctness, credits and time values.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of myChapter/course_record (a list of DataBean).
 */
public class CourseRecordBean {


    public static class DataBean {

        private String name;
        /**
         * Progress comes as int pairs: completeChapters of chapterCount, completeVideos of
         * videoCount, completeQuestions of questionCount. For example, 3 of 12 videos gives 25%,
         * and a count of 0 must be checked before dividing.
         */
        private int completeChapters;
        private int chapterCount;
        private int completeVideos;
        private int videoCount;
        private int completeQuestions;
        private int questionCount;
        /**
         * correct, credits and both times are Strings, so parse them before arithmetic.
         */
        private String correct;
        private String credits;
        private String answerTime;
        private String videoLearnTime;

        public String getName() {
            return name;
        }

        public int getCompleteChapters() {
            return completeChapters;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public int getCompleteVideos() {
            return completeVideos;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public int getCompleteQuestions() {
            return completeQuestions;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public String getCorrect() {
            return correct;
        }

        public String getCredits() {
            return credits;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public String getVideoLearnTime() {
            return videoLearnTime;
        }
    }
}
