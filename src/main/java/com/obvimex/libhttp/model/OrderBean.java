/*
 * Read-only model of one order: identifiers, times, amount and status as strings, the products
 * bought, and an optional refund record. Every scalar stays a string, amount included. Callers
 * parse numbers themselves and get null for missing keys.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * One order of mobile/order.
 */
public class OrderBean {

    private String id;
    private String orderid;
    private String create_time;
    private String pay_time;
    private String amount;
    private String status;
    private List<ProductBean> product;
    /**
     * null when the reply carries no refund object; only its id is exposed.
     */
    private RefundBean refund;

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public RefundBean getRefund() {
        return refund;
    }

    public static class ProductBean {

        private String p_id;
        private String title;
        private String img;
        private String subject;
        /**
         * is_package is a string here, unlike the int of the same name in ShoppingCartBean, so
         * compare it as text.
         */
        private String is_package;
        private String videos;
        /**
         * q_num and chapters_num are strings too, so counting or summing them needs parsing and a
         * null check.
         */
        private String q_num;
        private String chapters_num;

        public String getP_id() {
            return p_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSubject() {
            return subject;
        }

        public String getIs_package() {
            return is_package;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getChapters_num() {
            return chapters_num;
        }
    }

    public static class RefundBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
