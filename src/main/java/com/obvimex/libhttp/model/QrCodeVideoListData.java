/*
 * Serializable holder for one video's title, content and pcrName strings, so an instance can be
 * written out or handed on as a whole.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * One video of a scanned page.
 */
public class QrCodeVideoListData implements Serializable {

    private String title;
    private String content;
    private String pcrName;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPcrName() {
        return pcrName;
    }
}
