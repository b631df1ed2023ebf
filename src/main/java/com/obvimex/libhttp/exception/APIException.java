package com.obvimex.libhttp.exception;

/**
 * function:异常基类.
 */
public abstract class APIException extends RuntimeException {
}
