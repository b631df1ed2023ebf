/*
 * Pairs a token with a csrf_code_value, both given to the constructor and replaceable later
 * through the setters.
 */
package com.obvimex.libhttp.model;

public class RefreshTokenData {

    private String token;
    private String csrf_code_value;

    public RefreshTokenData(String token, String csrf_code_value){
        this.token = token;
        this.csrf_code_value = csrf_code_value;

    }

    public String getCsrf_code_value() {
        return csrf_code_value;
    }

    public void setCsrf_code_value(String csrf_code_value) {
        this.csrf_code_value = csrf_code_value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The output prints both values in full, so logging this object writes out the token itself.
     */
    @Override
    public String toString() {
        return "RefreshTokenData{" +
                "token='" + token + '\'' +
                ", csrf_code_value='" + csrf_code_value + '\'' +
                '}';
    }
}
