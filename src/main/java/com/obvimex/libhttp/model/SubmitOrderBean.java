/*
 * Holds the int id of an order submit reply; it is 0 if absent.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of buy/submit_order.
 */
public class SubmitOrderBean {

    private int id;

    public int getId() {
        return id;
    }
}
