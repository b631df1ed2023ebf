package com.obvimex.libhttp.exception;

/**
 * function:其它客户端登陆.
 */
public class OtherLoginException extends APIException {
}
