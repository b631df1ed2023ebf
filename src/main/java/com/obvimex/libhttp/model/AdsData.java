package com.obvimex.libhttp.model;

/**
 * Reply of message/get_ads.
 */
public class AdsData {


    /**
     * Declares no fields, so parsing into it keeps nothing from the reply.
     */
    public static class DataBean {

    }
}
