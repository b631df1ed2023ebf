/*
 * Wraps one list of QuestionBean; the getter returns the stored list itself, or null until it is
 * set.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ExerciseOnceDayBean {
    private List<QuestionBean> exercises;

    public List<QuestionBean> getExercises() {
        return exercises;
    }

    public void setExercises(List<QuestionBean> exercises) {
        this.exercises = exercises;
    }
}
