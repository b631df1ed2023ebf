/*
 * Carries the result of one answer submission: int flags, earned points, hint text and image, a
 * message and a correctness rate. Each field is a plain value with a setter and a getter and no
 * validation.
 */
package com.obvimex.libhttp.model;

public class SubmitAnswerData {

    /**
     * The int flags here read as 0 until they are set, so an unset flag and an explicit 0 cannot
     * be told apart.
     */
    private int complete;
    private String answer;
    private int level_up;//是否升级
    private int groups;
    private int multiple;
    private int credits;//积分
    private String tip;
    private String tip_img;
    private int istrue;//回答是否正确
    private String msg;
    /**
     * The rate is kept as a String, so any arithmetic on it needs a parse, and an unset value
     * comes back as null.
     */
    private String correct_rate;

    public String getCorrect_rate() {
        return correct_rate;
    }

    public void setCorrect_rate(String correct_rate) {
        this.correct_rate = correct_rate;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getIstrue() {
        return istrue;
    }

    public void setIstrue(int istrue) {
        this.istrue = istrue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip_img() {
        return tip_img;
    }

    public void setTip_img(String tip_img) {
        this.tip_img = tip_img;
    }

    public int getLevel_up() {
        return level_up;
    }

    public void setLevel_up(int level_up) {
        this.level_up = level_up;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }
}
