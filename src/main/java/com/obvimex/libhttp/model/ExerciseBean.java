/*
 * Holds one video question with its four options, its position as current and total Strings, a
 * correct rate and credit counts. Only answered_credits can be changed after parsing.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of questions/get_video_questions.
 */
public class ExerciseBean {

    private QuestionBean question;
    /**
     * current and total are text, e.g. "3" and "10"; parse both before comparing them, such as to
     * tell whether this is the last question.
     */
    private String current;
    private String total;
    private String correct_rate;
    private int answered_credits;
    private int total_credits;

    public QuestionBean getQuestion() {
        return question;
    }

    public String getCurrent() {
        return current;
    }

    public String getTotal() {
        return total;
    }

    public String getCorrect_rate() {
        return correct_rate;
    }

    public int getAnswered_credits() {
        return answered_credits;
    }

    /**
     * Lets a caller change the answered tally on this object, e.g. from 20 to 25, without a new
     * reply; total_credits has no setter.
     */
    public void setAnswered_credits(int answered_credits) {
        this.answered_credits = answered_credits;
    }

    public int getTotal_credits() {
        return total_credits;
    }

    public static class QuestionBean {

        /**
         * id is an int here, whereas HomeworkExerciseBean's question id is a String.
         */
        private int id;
        private String question;
        private String description;
        private String hard;
        private String answer;
        private OptionsBean options;

        public int getId() {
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

        public String getAnswer() {
            return answer;
        }

        public OptionsBean getOptions() {
            return options;
        }

        /**
         * Holds exactly four options, A to D; a fifth can't be held, and an option that is never
         * set stays null.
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
