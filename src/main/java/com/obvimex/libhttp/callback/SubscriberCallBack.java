/*
 * Bridges an RxJava Observer to APICallback. Each emitted BaseResponse goes to onSuccess when
 * isSuccess() holds, and otherwise to onFailure with the server's code and message. Stream errors
 * are mapped to a code and a user-facing message the same way HttpCallback maps Retrofit failures.
 * Unlike HttpCallback, it makes no attempt to recover from token errors. onComplete is forwarded
 * as onCompleted.
 */
package com.obvimex.libhttp.callback;

import com.obvimex.libhttp.base.APICallback;
import com.obvimex.libhttp.base.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public abstract class SubscriberCallBack<T extends BaseResponse> implements APICallback<T>,Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        
    }

    @Override
    public void onNext(T net) {
        if(net.isSuccess()){
            onSuccess(net);
        } else {
            // Every branch, token codes included, makes the same onFailure call; the cases only
            // label the codes.
            switch (net.getCode()) {
                case ErrorCode.TOKEN_DEL:          //  Token已经被删除
                    onFailure(net.getCode(), net.getMsg());
                    break;
                case ErrorCode.TOKEN_MISS:         //  请求Token为空
                    onFailure(net.getCode(), net.getMsg());
                    break;
                case ErrorCode.TOKEN_ERROR:           //  请求Token不存在
                    onFailure(net.getCode(), net.getMsg());
                    break;
                case ErrorCode.TOKEN_OUT_OF_DATE:           //  Token已过期
                    onFailure(net.getCode(), net.getMsg());
                    break;
                case ErrorCode.LOGIN_OTHER_DEVICE:           //  帐号在其它设备登录，当前过期
                    onFailure(net.getCode(), net.getMsg());
                    break;
                case ErrorCode.CSRFTOKEN_OUT_OF_DATE:           //  CsrfToken过期/无效
                    onFailure(net.getCode(), net.getMsg());
                    break;
                default:
                    onFailure(net.getCode(), net.getMsg());
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (t instanceof HttpException) {
            HttpException e = (HttpException) t;
            int code = e.code();
            String msg = e.getMessage();
            // Statuses 505 to 599 become the weak-network message; a 503, for example, keeps the
            // HttpException message.
            if (code > 504 && code < 600) {
                msg = "网络不给力";
            }
            onFailure(code, msg);
        } else if (t instanceof UnknownHostException) {
            // Network failures report code 0, the same value as ErrorCode.SUCCESS, so the code
            // alone does not separate success from failure.
            onFailure(0, "请检查网络");
        } else if (t instanceof SocketException) {
            onFailure(0, "请检查网络");
        } else if (t instanceof SocketTimeoutException) {
            onFailure(0, "请检查网络");
        } else if (t instanceof HttpRetryException) {
            onFailure(0, "请检查网络");
        } else if (t instanceof MalformedURLException) {
            onFailure(0, "请检查网络");
        } else if (t instanceof UnknownServiceException) {
            onFailure(0, "请检查网络");
        }  else if (t instanceof EOFException) {
            onFailure(0, "请检查网络");
        } else {
            onFailure(0, t.toString());
        }
    }

    @Override
    public void onComplete() {
        // RxJava calls onComplete only when a stream ends without error, so onCompleted does not
        // follow a failure reported through onError.
        onCompleted();
    }
}
