package com.obvimex.libhttp.model;

/**
 * Reply of buy/cart_count; CourseCenterActivity shows the count on its cart button.
 */
public class ShopCarCountData {

    private int count;

    public int getCount() {
        return count;
    }
}
