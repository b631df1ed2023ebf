/*
 * Read-only model of a video rank reply: a user_id and a list of nested RankBean entries. This
 * nested RankBean is a separate class from the top-level RankBean model of the same simple name,
 * so imports must pick the right one.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of chapter/video_rank.
 */
public class VideoRankBean {

    private String user_id;
    private List<RankBean> rank;

    public String getUser_id() {
        return user_id;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public static class RankBean {

        private String user_id;
        private String nick;
        private String avatar;
        private String credits;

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
    }
}
