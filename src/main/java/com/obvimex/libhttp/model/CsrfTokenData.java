/*
 * Holds a csrf name and token pair as two Strings with plain accessors; toString prints both
 * values in full, so logging the object writes the token out.
 */
package com.obvimex.libhttp.model;

/**
 * function:获取到的csrf名称和token.
 */
public class CsrfTokenData {
    private String csrf_name;
    private String csrf_token;

    public String getCsrf_name() {
        return csrf_name;
    }

    public void setCsrf_name(String csrf_name) {
        this.csrf_name = csrf_name;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public void setCsrf_token(String csrf_token) {
        this.csrf_token = csrf_token;
    }

    @Override
    public String toString() {
        return "CsrfTokenData{" +
                "csrf_name='" + csrf_name + '\'' +
                ", csrf_token='" + csrf_token + '\'' +
                '}';
    }
}
