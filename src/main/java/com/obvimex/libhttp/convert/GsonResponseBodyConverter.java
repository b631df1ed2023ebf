/*
 * Decodes a response body with the Gson adapter, treats the result as a BaseResponse, and turns
 * each of the six token-related server codes into a thrown exception. Any other code, success or
 * not, returns the decoded object.
 */
package com.obvimex.libhttp.convert;

import com.google.gson.TypeAdapter;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.exception.CsrfTokenInvalidException;
import com.obvimex.libhttp.exception.OtherLoginException;
import com.obvimex.libhttp.exception.TokenInvalidException;
import com.obvimex.libhttp.exception.TokenMissException;
import com.obvimex.libhttp.exception.TokenNeedLoginException;
import com.obvimex.libhttp.exception.TokenNotExistException;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody , Object> {
    
    private final TypeAdapter<T> adapter;
    
    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public Object convert(ResponseBody value) throws IOException {
        try {
            // The cast assumes the target type is a BaseResponse; the adapter was built for the
            // full declared response type.
            BaseResponse<T> mBaseResp = (BaseResponse<T>) adapter.fromJson(value.charStream());
            // In Retrofit, an exception thrown from a response converter reaches the call's
            // failure path, so these codes arrive at the caller as failures rather than as bodies.
            if (mBaseResp.getCode() == ErrorCode.TOKEN_DEL) {
                throw new TokenNeedLoginException();
            }
            if (mBaseResp.getCode() == ErrorCode.TOKEN_OUT_OF_DATE) {
                throw new TokenInvalidException();
            }
            if (mBaseResp.getCode() == ErrorCode.TOKEN_ERROR) {
                throw new TokenNotExistException();
            }
            if (mBaseResp.getCode() == ErrorCode.TOKEN_MISS) {
                throw new TokenMissException();
            }
            if (mBaseResp.getCode() == ErrorCode.LOGIN_OTHER_DEVICE) {
                throw new OtherLoginException();
            }
            if (mBaseResp.getCode() == ErrorCode.CSRFTOKEN_OUT_OF_DATE) {
                throw new CsrfTokenInvalidException();
            }
            if (!mBaseResp.isSuccess()) {
                return mBaseResp;
            }
            if (mBaseResp.isSuccess()) {
                return mBaseResp;
            }
            return null;
        } finally {
            // The body is closed whether decoding succeeds, fails, or throws one of the token
            // exceptions.
            value.close();
        }
    }
}
