package com.obvimex.libhttp.exception;

/**
 * function:token丢失.
 */
public class TokenMissException extends APIException {
}
