package com.obvimex.libhttp.callback;

/**
 * 类功能介绍： 错误类型定义
 **/
public class ErrorCode {
    /**
     * 请求成功
     */
    public static final int SUCCESS = 0;
    /**
     * Token已经被删除
     */
    public static final int  TOKEN_DEL = 40000;
    /**
     * 请求Token为空
     */
    public static final int TOKEN_MISS = 40003;
    /**
     * Token不存在
     */
    public static final int TOKEN_ERROR = 40004;
    /**
     * Token已过期
     */
    public static final int TOKEN_OUT_OF_DATE = 40005;
    /**
     * CsrfToken过期/无效
     */
    public static final int CSRFTOKEN_OUT_OF_DATE = 40009;
    /**
     * 帐号在其它设备登录，当前过期
     * 只能强制退出
     */
    public static final int LOGIN_OTHER_DEVICE = 40011;
}
