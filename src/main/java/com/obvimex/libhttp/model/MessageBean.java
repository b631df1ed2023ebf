/*
 * The outer class has no members; OrderMessageBean holds one order message with its id, text, date
 * and status Strings, plus a checked flag.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of message/index_app; the order messages are OrderMessageBean.
 */
public class MessageBean {


    public static class OrderMessageBean {

        private String id;
        private String message;
        private String dateline;
        private String status;
        /**
         * checked starts false and, like status, has a setter, so selection and status changes
         * live on the object itself.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
