package com.obvimex.libhttp.exception;

/**
 * function:token无效.
 */
public class TokenInvalidException extends APIException {
}
