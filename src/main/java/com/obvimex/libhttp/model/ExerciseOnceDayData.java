/*
 * Holds the daily exercise state: is_done as an int flag, and counts, credits and rank as Strings
 * to parse before arithmetic.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of questions/exercises.
 */
public class ExerciseOnceDayData {

    private int is_done;
    private String counts;
    private String credits;
    private String rank;

    public int getIs_done() {
        return is_done;
    }

    public String getCounts() {
        return counts;
    }

    public String getCredits() {
        return credits;
    }

    public String getRank() {
        return rank;
    }
}
