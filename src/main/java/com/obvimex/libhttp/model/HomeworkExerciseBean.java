/*
 * Holds a video title and its homework questions; each question carries its options A to D, an
 * answer and a nested UserAnswerBean. Only the answer fields and tested have setters, so after
 * parsing callers can record the user's choice on these objects while the question text stays
 * fixed.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of member/homework questions.
 */
public class HomeworkExerciseBean {

    private String video_title;
    private List<QuestionsBean> questions;

    public String getVideo_title() {
        return video_title;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {

        /**
         * id and cid are Strings here, unlike the int id of ExerciseBean's question.
         */
        private String id;
        private String cid;
        private String hard;
        private String question;
        private String description;
        private String answer;
        private OptionsBean options;
        /**
         * user_answer may be null if never set, so check it before calling setAnswer or isTested.
         */
        private UserAnswerBean user_answer;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getHard() {
            return hard;
        }

        public String getQuestion() {
            return question;
        }

        public String getDescription() {
            return description;
        }

        public String getAnswer() {
            return answer;
        }

        /**
         * This is the question's own answer, separate from user_answer's answer; setting one
         * leaves the other as it was.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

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

        /**
         * tested is a boolean that starts false, and answer starts null until set.
         */
        public static class UserAnswerBean {

            private String answer;
            private boolean tested;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public boolean isTested() {
                return tested;
            }

            public void setTested(boolean tested) {
                this.tested = tested;
            }
        }
    }
}
