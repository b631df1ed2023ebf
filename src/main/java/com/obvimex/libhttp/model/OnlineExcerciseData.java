/*
 * Read-only model of an exercise reply: summary counters for one cid, then a list of questions,
 * each with its four lettered options nested inside. The fields have no setters, so values come
 * only from the JSON deserializer. Keys absent from the reply leave Java defaults: null for
 * strings and lists, 0 for numbers.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of question/get.
 */
public class OnlineExcerciseData {

    private String cid;
    private String title;
    private int answered_count;
    private int correct_count;
    /**
     * Taken as sent; nothing here derives it from correct_count over answered_count.
     */
    private float correct_rate;
    private int answered_credits;
    private int total_credits;
    /**
     * null when the reply has no questions key, so callers that iterate it need a null check.
     */
    private List<QuestionsBean> questions;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswered_count() {
        return answered_count;
    }

    public int getCorrect_count() {
        return correct_count;
    }

    public float getCorrect_rate() {
        return correct_rate;
    }

    public int getAnswered_credits() {
        return answered_credits;
    }

    public int getTotal_credits() {
        return total_credits;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {

        private String id;
        private String question;
        private String description;
        private String hard;
        private int credits;
        private int status;
        private OptionsBean options;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getDescription() {
            return description;
        }

        public String getHard() {
            return hard;
        }

        public int getCredits() {
            return credits;
        }

        public int getStatus() {
            return status;
        }

        public OptionsBean getOptions() {
            return options;
        }

        /**
         * Each option letter has its own field. Gson skips unknown keys, so options beyond D are
         * dropped, and a question with fewer than four options leaves the unused letters null.
         */
        public static class OptionsBean {

            private String A;
            private String B;
            private String C;
            private String D;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }
        }
    }
}
