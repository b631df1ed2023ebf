/*
 * Holds the coin count from a card recharge reply; it is 0 if absent.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of charge/card.
 */
public class RechargeCardData {

    private int coins;

    public int getCoins() {
        return coins;
    }
}
