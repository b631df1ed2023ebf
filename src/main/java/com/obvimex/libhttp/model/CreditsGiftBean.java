/*
 * Holds the user's credit balance, an address count and the products of the credits store, each
 * product with an id, title, price, sales number and small image.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of mobile/credits.
 */
public class CreditsGiftBean {

    private int credits;
    /**
     * credits is an int, but address_counts is a String; parse it before comparing it to zero.
     */
    private String address_counts;
    private List<ProductsBean> products;

    public int getCredits() {
        return credits;
    }

    public String getAddress_counts() {
        return address_counts;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {

        private String pid;
        private String title;
        /**
         * price and sell_number are Strings as well.
         */
        private String price;
        private String sell_number;
        private String image_small;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getSell_number() {
            return sell_number;
        }

        public String getImage_small() {
            return image_small;
        }
    }
}
