/*
 * Read-only model of the cart reply: one contents object holding two lists, chapters and packages,
 * that share ChaptersBean as their element type. Because the type is shared, each entry also
 * carries an int is_package field. Prices and counts stay strings.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of buy/cart_show and cart_del.
 */
public class ShoppingCartBean {

    /**
     * null when the reply has no contents object, so check it before reading either list.
     */
    private ContentsBean contents;

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {

        private List<ChaptersBean> chapters;
        /**
         * packages reuses ChaptersBean, so package entries expose the same getters as chapters,
         * name included.
         */
        private List<ChaptersBean> packages;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public List<ChaptersBean> getPackages() {
            return packages;
        }

        public static class ChaptersBean {

            private String id;
            private String name;
            private String img;
            private String price;
            private String yprice;
            private String videos;
            private String q_num;
            private String count;
            /**
             * An int here, while OrderBean.ProductBean keeps its is_package as a string.
             */
            private int is_package;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getYprice() {
                return yprice;
            }

            public String getVideos() {
                return videos;
            }

            public String getQ_num() {
                return q_num;
            }

            public String getCount() {
                return count;
            }

            public int getIs_package() {
                return is_package;
            }
        }
    }
}
