package com.obvimex.libhttp.model;

/**
 * A class found by search, or joined.
 */
public class ClassInfoBean {

    /**
     * key and name are both strings, null when absent.
     */
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
