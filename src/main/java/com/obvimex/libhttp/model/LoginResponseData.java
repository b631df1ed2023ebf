/*
 * Holds the login result: token, csrf_token and user_id as Strings, and the credit count cridits
 * as an int, all behind getters only.
 */
package com.obvimex.libhttp.model;

/**
 * Reply of auth/login.
 */
public class LoginResponseData {

    private String token;
    private String csrf_token;
    private String user_id;
    private int cridits;

    public String getToken() {
        return token;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCridits() {
        return cridits;
    }
}
