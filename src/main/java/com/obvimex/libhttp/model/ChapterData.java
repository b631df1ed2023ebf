/*
 * Holds the chapter/index reply: a list of course items with prices and counts, and a module list
 * of the MyChapterBean.ModulesBean type. Each list is null until set.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of chapter/index.
 */
public class ChapterData {

    private List<CourseBean> course;

    public List<CourseBean> getCourse() {
        return course;
    }

    // The course-type tabs of CourseCenterActivity, the same shape as myChapter's modules.
    private List<MyChapterBean.ModulesBean> modules;

    public List<MyChapterBean.ModulesBean> getModules() {
        return modules;
    }

    /**
     * Distinct from MyChapterBean.CourseBean: here mid is a String, and counts such as q_num,
     * total_videos and videos are Strings while buyers is an int. Parse the String counts before
     * comparing or adding them.
     */
    public static class CourseBean {

        private String cid;
        private String mid;
        private String title;
        private String description;
        private String pic_url;
        private String price;
        private String yprice;
        private String q_num;
        private String total_videos;
        private String videos;
        private String like;
        private int buyers;
        /**
         * have_buy and in_cart are int flags rather than booleans, so compare them to numbers.
         */
        private int have_buy;
        private int in_cart;

        public String getCid() {
            return cid;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public String getVideos() {
            return videos;
        }

        public String getLike() {
            return like;
        }

        public int getBuyers() {
            return buyers;
        }

        public int getHave_buy() {
            return have_buy;
        }

        public int getIn_cart() {
            return in_cart;
        }

        /**
         * in_cart is the only field with a setter, so it is the one value callers can change on a
         * parsed item; the change stays local to this object.
         */
        public void setIn_cart(int in_cart) {
            this.in_cart = in_cart;
        }
    }
}
