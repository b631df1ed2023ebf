/*
 * Holds only two nested read-only types, MyBean for the caller's entry and RanksBean for list
 * entries; the outer class declares no fields of its own. All their values, rank and credits
 * included, are strings.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of rank/talent.
 */
public class SubjectRankBean {


    public static class MyBean {

        private String nick;
        private String avatar;
        private String rank;
        private String credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRank() {
            return rank;
        }

        public String getCredits() {
            return credits;
        }
    }

    /**
     * Unlike MyBean, it has no rank field, only nick, avatar and credits.
     */
    public static class RanksBean {

        private String nick;
        private String avatar;
        private String credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCredits() {
            return credits;
        }
    }
}
