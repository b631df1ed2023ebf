package com.obvimex.libhttp.exception;

/**
 * function:token不存在.
 */
public class TokenNotExistException extends APIException {
}
