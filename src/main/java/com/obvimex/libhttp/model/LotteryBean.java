/*
 * Holds the lottery page: the user's credits and times in MyInfoBean, a lottery image String, and
 * a list of entries with a nickname, avatar and lottery text.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of credits/lottery.
 */
public class LotteryBean {

    private MyInfoBean my_info;
    private String lottery_image;
    private List<LotlistBean> lotlist;

    public MyInfoBean getMy_info() {
        return my_info;
    }

    public String getLottery_image() {
        return lottery_image;
    }

    public List<LotlistBean> getLotlist() {
        return lotlist;
    }

    public static class MyInfoBean {

        private int credits;
        private int times;

        public int getCredits() {
            return credits;
        }

        /**
         * credits is the only field with a setter; a caller can change the balance on this object,
         * e.g. from 100 to 80, without a new reply.
         */
        public void setCredits(int credits) {
            this.credits = credits;
        }

        public int getTimes() {
            return times;
        }
    }

    public static class LotlistBean {

        private String nick;
        private String avatar;
        private String lottery;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLottery() {
            return lottery;
        }
    }
}
