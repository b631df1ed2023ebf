/*
 * Holds ten int tallies with plain accessors; every field reads 0 until set.
 */
package com.obvimex.libhttp.model;

public class MyCreditsBean {

    /**
     * These are ints, unlike credits in ExcersizeResultBean, which is a String, so values copied
     * between the two need Integer.parseInt or String.valueOf.
     */
    private int task;
    private int question;
    private int lottery;
    private int refund;
    private int exercises;
    private int dolottery;
    private int redeem;
    /**
     * total, expend and get are stored independently, and no setter recomputes one from the
     * others, so setting expend leaves total as it was.
     */
    private int total;
    private int expend;
    /**
     * The field named get gives the accessors getGet and setGet.
     */
    private int get;

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public int getQuestion() {
        return question;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public int getLottery() {
        return lottery;
    }

    public void setLottery(int lottery) {
        this.lottery = lottery;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getExercises() {
        return exercises;
    }

    public void setExercises(int exercises) {
        this.exercises = exercises;
    }

    public int getDolottery() {
        return dolottery;
    }

    public void setDolottery(int dolottery) {
        this.dolottery = dolottery;
    }

    public int getRedeem() {
        return redeem;
    }

    public void setRedeem(int redeem) {
        this.redeem = redeem;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getExpend() {
        return expend;
    }

    public void setExpend(int expend) {
        this.expend = expend;
    }

    public int getGet() {
        return get;
    }

    public void setGet(int get) {
        this.get = get;
    }
}
