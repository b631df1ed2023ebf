/*
 * Holds recharge-related account values: a phone number, an avatar link, a coin count, an exchange
 * ratio and two more integers. All of them are read and written through plain accessors with no
 * checks.
 */
package com.obvimex.libhttp.model;

public class RechargeBean {

    /**
     * The phone is a long, so a leading zero or a plus sign cannot be kept. A phone number with a
     * leading zero comes back without it.
     */
    private long phone;
    private String avatar;// 用户头像链接
    private int coins;// 优币数
    private float exchange;//兑换比率
    private int limit;
    private int hasecharged488;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public float getExchange() {
        return exchange;
    }

    public void setExchange(float exchange) {
        this.exchange = exchange;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getHasecharged488() {
        return hasecharged488;
    }

    public void setHasecharged488(int hasecharged488) {
        this.hasecharged488 = hasecharged488;
    }

}
