/*
 * Holds the user's courses and the module list. Each CourseBean carries its progress in mixed
 * types, with totals as Strings and completed counts as ints, plus expiry days and right and wrong
 * answer counts.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of myChapter.
 */
public class MyChapterBean {

    private List<CourseBean> course;
    private List<ModulesBean> modules;

    public List<CourseBean> getCourse() {
        return course;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class CourseBean {

        private String cid;
        /**
         * mid is an int here but a String in ChapterData.CourseBean, so convert one of them before
         * comparing the two.
         */
        private int mid;
        private String title;
        private String img;
        private String credits;
        /**
         * Progress needs the String total parsed: complete_videos 4 with total_videos "10" gives
         * 40%. A total of "0" or unparsable text must be handled before dividing.
         */
        private String total_videos;
        private int complete_videos;
        private String total_questions;
        private int complete_questions;
        private int expire_day;
        /**
         * q_rights and q_wrongs are ints; 7 and 3 give 10 answered and a 70% right rate, and the
         * case of 0 and 0 must be checked first.
         */
        private int q_rights;
        private int q_wrongs;

        public String getCid() {
            return cid;
        }

        public int getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getCredits() {
            return credits;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public int getComplete_videos() {
            return complete_videos;
        }

        public String getTotal_questions() {
            return total_questions;
        }

        public int getComplete_questions() {
            return complete_questions;
        }

        public int getExpire_day() {
            return expire_day;
        }

        public int getQ_rights() {
            return q_rights;
        }

        public int getQ_wrongs() {
            return q_wrongs;
        }
    }

    public static class ModulesBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
