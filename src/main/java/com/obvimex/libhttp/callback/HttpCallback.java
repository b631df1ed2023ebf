/*
 * Adapts Retrofit's Callback into two hooks, onSuccess and onError, and tries to recover from
 * token errors before the caller sees them. onResponse reads the server's code, saves the server
 * time in TokenStore and passes successful bodies on. A deleted token leads to a login with the
 * stored token, an expired token to a refresh, and a bad CSRF token to a new fetch; each stores
 * its result and resends a clone of the original call to this same callback. Missing, unknown and
 * other-device token codes force a logout before onError. onFailure maps transport failures to a
 * code and a user-facing message.
 */
package com.obvimex.libhttp.callback;

import android.util.Log;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        BaseResponse net = response.body();
        // HTTP错误响应没有响应体
        if (net == null) {
            // With no code field to read, the HTTP status and reason phrase are reported instead,
            // for example 404 with its message.
            onError(response.code(), response.message());
            return;
        }
        int code = net.getCode();
        String msg = net.getMsg();
        long time = net.getTime();
        // The server time is saved for every parsed body, success or not, before any branch runs.
        TokenStore.getTokenStore().saveRequestTime(time);
        Log.e("TAG", "code" + code);
        if (net.isSuccess()) {
            // Only POST responses update the CSRF token; the stored token is kept.
            if(call.request().method().equals("POST") && net.getCsrf_token() != null){
                TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null , net.getCsrf_token()));
                Log.e("TAG", "Post请求刷新CSRFTOKEN-" + net.getCsrf_token());
            }
             // The cast is unchecked; net is the same object Retrofit decoded as T.
             onSuccess(call, (T) net);                      //请求成功
        } else {
            // TOKEN_DEL, TOKEN_OUT_OF_DATE and CSRFTOKEN_OUT_OF_DATE never reach onError here; the
            // caller hears back through the resent clone, or through onError if the recovery fails.
            switch ( code ) {
                case ErrorCode.TOKEN_DEL:             // Token已经被删除
                    TokenWithTokenLogin(call);
                    break;
                case ErrorCode.TOKEN_MISS:             // 请求Token为空
                    // Missing and unknown tokens both pass false, unlike the other-device case,
                    // and the caller still gets onError with the server's code.
                    forceLogoutWithCheckout(false, net);
                    onError(code, msg);
                    break;
                case ErrorCode.TOKEN_ERROR:             // 请求Token不存在
                    forceLogoutWithCheckout(false, net);
                    onError(code, msg);
                    break;
                case ErrorCode.TOKEN_OUT_OF_DATE:           //  Token已过期
                    refreshToken(call);
                    break;
                case ErrorCode.LOGIN_OTHER_DEVICE:           //  帐号在其它设备登录，当前过期
                    // True marks the logout as caused by a login on another device.
                    forceLogoutWithCheckout(true, net);
                    onError(code, msg);
                    break;
                case ErrorCode.CSRFTOKEN_OUT_OF_DATE:          // CsrfToken过期/无效
                    getCsrfToken(call);
                    break;
                default:
                    // Any other non-success code, such as a business error, goes straight to the
                    // caller.
                    onError(code, msg);
                    Log.e("TAG", "msg" + msg);
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (t instanceof HttpException) {
                HttpException e = (HttpException) t;
                int code = e.code();
                String msg = e.getMessage();
                // Only statuses 505 to 599 get the weak-network message; a 503, for example, keeps
                // the HttpException message.
                if (code > 504 && code < 600) {
                    msg = "网络不给力";
                }
                onError(code, msg);
            } else if (t instanceof UnknownHostException) {
                // These network failures report code 0, the same value as ErrorCode.SUCCESS, so it
                // means failure only because it arrives through onError.
                onError(0, "请检查网络");
            } else if (t instanceof SocketException) {
                onError(0, "请检查网络");
            } else if (t instanceof SocketTimeoutException) {
                onError(0, "请检查网络");
            } else if (t instanceof HttpRetryException) {
                onError(0, "请检查网络");
            } else if (t instanceof MalformedURLException) {
                onError(0, "请检查网络");
            } else if (t instanceof UnknownServiceException) {
                onError(0, "请检查网络");
            }  else if (t instanceof EOFException) {
                onError(0, "请检查网络");
            } else {
                // Any other throwable is reported with code 0 and its toString().
                onError(0, t.toString());
            }
    }

    /**
     * Token已被删除时用Token重新登录，成功后重发原请求
     */
    private void TokenWithTokenLogin(Call<T> mCall) {
        // The re-login uses its own HttpCallback, so token errors in its reply go through this
        // same recovery logic.
        RetrofitClient.getAPIService().postWithTokenLogin("android" , "token",
                TokenStore.getTokenStore().getRefreshTokenData().getToken()).enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                       public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> net) {
                        //二次登录请求成功
                        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(net.getData().getToken() , net.getCsrf_token()));
                        // clone() is needed because a Retrofit Call runs only once; the resent
                        // request reports to HttpCallback.this, so the caller gets onSuccess or
                        // onError as if the first attempt had succeeded.
                        mCall.clone().enqueue(HttpCallback.this);
                        }
                    @Override
                    public void onError(int code, String msg) {
                        //二次登录请求失败时通知原请求
                        HttpCallback.this.onError(code, msg);
                    }
                });
    }

    /**
     * 刷新Token
     */
    private void refreshToken(Call<T> mCall) {
        RetrofitClient.getAPIService().getRefreshToken().enqueue(new HttpCallback<BaseResponse<RefreshTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RefreshTokenData>> call , BaseResponse<RefreshTokenData> net) {
                //刷新Token请求成功
                TokenStore.getTokenStore().setRefreshTokenData(net.getData());
                // Resends only after the refreshed data is stored, so the clone carries the new
                // token.
                mCall.clone().enqueue(HttpCallback.this);
            }
            @Override
            public void onError(int code, String msg) {
                //刷新Token请求失败时通知原请求
                HttpCallback.this.onError(code, msg);
            }
        });
    }

    /**
     * 获取CsrfToken
     */
    private void getCsrfToken(Call<T> mCall) {
        RetrofitClient.getAPIService().getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call , BaseResponse<CsrfTokenData> net) {
            // Keeps the stored token and takes the new CSRF token.
            TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(null , net.getData().getCsrf_token()));
            // Resent to the same outer callback once the new CSRF token is stored.
            mCall.clone().enqueue(HttpCallback.this);
            }
            @Override
            public void onError(int code, String msg) {
                HttpCallback.this.onError(code, msg);
            }
        });
    }

    /**
     * 强制退出登录
     */
    private void forceLogoutWithCheckout(boolean isOtherLoginDevice , Object net){
        TokenStore.getTokenStore().forceLogout(isOtherLoginDevice);
    }

    /**
     * Called only when the body's isSuccess() is true, on the first attempt or on a resent clone.
     */
    public abstract void onSuccess(Call<T> call , T net);

    /**
     * The code is a server code from the body, an HTTP status, or 0 for transport failures.
     */
    public abstract void onError(int code, String msg);
}
