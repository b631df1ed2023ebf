package com.obvimex.libhttp.exception;

/**
 * function:csrf token无效.
 */
public class CsrfTokenInvalidException extends APIException {
}
