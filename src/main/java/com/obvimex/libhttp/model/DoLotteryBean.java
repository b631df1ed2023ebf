/*
 * Holds the outcome of one lottery draw as ints for type, credits, amount, times and disorder,
 * plus a name String, with getters only.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of credits/dolottery.
 */
public class DoLotteryBean {

    private int type;
    private int credits;
    private int amount;
    private int times;
    private int disorder;
    private String name;

    public int getType() {
        return type;
    }

    public int getCredits() {
        return credits;
    }

    public int getAmount() {
        return amount;
    }

    public int getTimes() {
        return times;
    }

    public int getDisorder() {
        return disorder;
    }

    public String getName() {
        return name;
    }
}
