/*
 * Holds the order id string of a recharge order reply; it is null if absent.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of charge/order_submit.
 */
public class RechargeOrderData {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
