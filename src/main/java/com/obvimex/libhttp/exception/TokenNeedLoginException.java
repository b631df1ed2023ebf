package com.obvimex.libhttp.exception;

/**
 * function:未登录.
 */
public class TokenNeedLoginException extends APIException {
}
