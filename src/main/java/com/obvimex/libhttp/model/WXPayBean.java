/*
 * Read-only holder for the WeChat pay parameters the server sends, all as strings, together with
 * the orderid.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order fields sent by the server.
 */
public class WXPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The JSON key is package, a Java keyword, so the field uses another name and this annotation
     * maps it back. Without the annotation, packageX stays null.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;
    private String orderid;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }
}
