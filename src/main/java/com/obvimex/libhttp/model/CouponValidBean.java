/*
 * Holds a rules text and the user's tickets, each ticket with an id, a value, a filter and its
 * create and expire times, all as Strings.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of ticket.
 */
public class CouponValidBean {

    private String rules;
    private List<UserTicket> user_tickets;

    public String getRules() {
        return rules;
    }

    public List<UserTicket> getUser_tickets() {
        return user_tickets;
    }

    public static class UserTicket {

        private String id;
        /**
         * val and both times are text; parse them before comparing amounts or dates.
         */
        private String val;
        private String filter;
        private String create_time;
        private String expire_time;

        public String getId() {
            return id;
        }

        public String getVal() {
            return val;
        }

        public String getFilter() {
            return filter;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
