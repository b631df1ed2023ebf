package com.obvimex.libhttp.base;

/**
 * Envelope of every server reply: {code, msg, time, csrf_token, data}; code 0 means success.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private long time;
    private String csrf_token;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public T getData() {
        return data;
    }

    /**
     * code is a primitive, so a reply without one reads as 0 and counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
