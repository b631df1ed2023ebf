/*
 * Holds the home page reply: ad entries and three item lists, free, hots and temai. It implements
 * Serializable, as does AdBean, because serializing it writes every list element. No
 * serialVersionUID is declared, so the computed one changes with the fields, and older stored
 * copies then fail to read with InvalidClassException.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mobile/index/data; cached, so Serializable.
 */
public class IndexBean implements Serializable {

    private List<AdBean> ad;
    private List<IndexItemBean> free;
    private List<IndexItemBean> hots;
    private List<IndexItemBean> temai;

    public List<AdBean> getAd() {
        return ad;
    }

    public List<IndexItemBean> getFree() {
        return free;
    }

    public List<IndexItemBean> getHots() {
        return hots;
    }

    public List<IndexItemBean> getTemai() {
        return temai;
    }

    public static class AdBean implements Serializable {

        private String id;
        private String type;
        private String url;
        private String img;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
