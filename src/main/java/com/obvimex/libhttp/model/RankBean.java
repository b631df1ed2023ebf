/*
 * Read-only model of the credits rank reply: the caller's own standing in MyBean, plus two
 * leaderboards, weekstar and total_rank, that share the RankDataBean entry type. MyBean holds rank
 * and credits as ints, while RankDataBean holds them as strings. Comparing the user with list
 * entries therefore needs a conversion.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of rank/credits_rank.
 */
public class RankBean {

    private MyBean my;
    /**
     * Each list is null when its key is absent.
     */
    private List<RankDataBean> weekstar;
    private List<RankDataBean> total_rank;

    public MyBean getMy() {
        return my;
    }

    public List<RankDataBean> getWeekstar() {
        return weekstar;
    }

    public List<RankDataBean> getTotal_rank() {
        return total_rank;
    }

    public static class MyBean {

        private String nick;
        private String avatar;
        /**
         * beat and week_beat are strings taken as sent, not computed from rank.
         */
        private String beat;
        private String week_beat;
        /**
         * These ints default to 0 when missing, which callers cannot tell from a real 0.
         */
        private int rank;
        private int credits;
        private int week_rank;
        private int week_credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBeat() {
            return beat;
        }

        public String getWeek_beat() {
            return week_beat;
        }

        public int getRank() {
            return rank;
        }

        public int getCredits() {
            return credits;
        }

        public int getWeek_rank() {
            return week_rank;
        }

        public int getWeek_credits() {
            return week_credits;
        }
    }

    public static class RankDataBean {

        private String user_id;
        private String nick;
        private String avatar;
        private String credits;
        private String rank;

        public String getUser_id() {
            return user_id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCredits() {
            return credits;
        }

        public String getRank() {
            return rank;
        }
    }
}
