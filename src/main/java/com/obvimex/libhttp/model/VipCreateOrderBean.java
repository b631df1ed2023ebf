/*
 * Holds the order id string of a VIP order reply; it is null if absent.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of member/vip/create_order.
 */
public class VipCreateOrderBean {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
