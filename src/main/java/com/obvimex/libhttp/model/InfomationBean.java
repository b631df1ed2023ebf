/*
 * The outer class has no members; DataBeanX holds one page of articles, with its current_page
 * number and the DataBean list, each article having a title, description, image, link and creation
 * time. Every class here is Serializable, so a page can be written out as a whole.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mobile/article (DataBeanX).
 */
public class InfomationBean implements Serializable {


    public static class DataBeanX implements Serializable {

        private int current_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String title;
            private String description;
            private String image;
            private String link;
            /**
             * create_time is text; parse it before comparing or sorting.
             */
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
