/*
 * Model of one question: the server fields id, question, description, answer and options, plus
 * isdo and choice. Only isdo and choice have setters, so callers change them after loading. The
 * class and its nested options both implement Serializable, so a whole question can be serialized.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * One question (questions, questions/get_exercises).
 */
public class QuestionBean implements Serializable {

    private int id;
    private String question;
    private String description;
    private String answer;
    private OptionsBean options;
    /**
     * Starts false and changes only through setIsdo.
     */
    private boolean isdo;
    private String choice;

    public int getId() {
        return id;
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

    public OptionsBean getOptions() {
        return options;
    }

    public boolean isdo() {
        return isdo;
    }

    public void setIsdo(boolean isdo) {
        this.isdo = isdo;
    }

    public String getChoice() {
        return choice;
    }

    /**
     * Accepts any string; nothing here checks it against the option letters or the answer.
     */
    public void setChoice(String choice) {
        this.choice = choice;
    }

    /**
     * Must stay Serializable because QuestionBean holds it; each letter is null when the reply
     * lacks it.
     */
    public static class OptionsBean implements Serializable {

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
