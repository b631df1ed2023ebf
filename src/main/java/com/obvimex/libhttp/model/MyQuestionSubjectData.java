/*
 * Read-only holder for one subject entry; counts and img3x stay strings, and missing keys leave
 * null or 0.
 */
package com.obvimex.libhttp.model;

/**
 * One subject of questions/lst.
 */
public class MyQuestionSubjectData {

    private int id;
    private String counts;
    private String img3x;

    public int getId() {
        return id;
    }

    public String getCounts() {
        return counts;
    }

    public String getImg3x() {
        return img3x;
    }
}
