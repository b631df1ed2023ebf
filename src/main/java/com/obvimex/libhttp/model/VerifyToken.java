/*
 * Holds two integers, count and credits, through plain accessors with no checks.
 */
package com.obvimex.libhttp.model;

public class VerifyToken {

    private int count;
    private int credits;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
