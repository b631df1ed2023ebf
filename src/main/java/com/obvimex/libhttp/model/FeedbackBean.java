/*
 * Holds a count and the user's submitted feedback items, each with its id, type, content, time,
 * reply text and image Strings.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of feedback/my.
 */
public class FeedbackBean {

    /**
     * count is kept apart from suggest, so it need not equal the list's size; iterate the list
     * itself.
     */
    private int count;
    private List<SuggestBean> suggest;

    public int getCount() {
        return count;
    }

    public List<SuggestBean> getSuggest() {
        return suggest;
    }

    public static class SuggestBean {

        private String question_id;
        private String submit_type;
        private String content;
        private String create_time;
        private String reply;
        /**
         * images holds one String per image and is null until set.
         */
        private List<String> images;

        public String getQuestion_id() {
            return question_id;
        }

        public String getSubmit_type() {
            return submit_type;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply() {
            return reply;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
