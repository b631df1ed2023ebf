/*
 * Calls whose return type is not Observable go straight to the target. Observable calls are
 * deferred, so each retry invokes the target method afresh. Errors pass through retryWhen into
 * recover. recover either returns a side call whose reply is stored in TokenStore before the call
 * repeats, or returns an error that ends the chain. The target must be an APIService, because
 * recover casts it.
 */
package com.obvimex.libhttp.proxy;

import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.exception.CsrfTokenInvalidException;
import com.obvimex.libhttp.exception.OtherLoginException;
import com.obvimex.libhttp.exception.TokenInvalidException;
import com.obvimex.libhttp.exception.TokenMissException;
import com.obvimex.libhttp.exception.TokenNeedLoginException;
import com.obvimex.libhttp.exception.TokenNotExistException;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Wraps the Rx service. An Observable call that fails with a token exception of the custom
 * converter is recovered and run again: 40005 refreshes the token, 40000 logs in again by token,
 * 40009 fetches a csrf token. 40003, 40004 and 40011 end the session and the error goes on.
 */
public class ProxyHandler implements InvocationHandler {

    private final Object target;

    public ProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // The check compares the exact class, so methods returning Single, Flowable or an
        // Observable subtype get no recovery.
        if (method.getReturnType() != Observable.class) {
            return invokeTarget(method, args);
        }
        // Without defer, the target would run once here, and each resubscription by retryWhen
        // would reuse that same Observable instead of calling the method again.
        return Observable.defer(new Callable<ObservableSource<?>>() {
            @Override
            public ObservableSource<?> call() throws Exception {
                return (Observable<?>) invokeTarget(method, args);
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                // There is no retry count: every error that recover turns into an item starts
                // another attempt, and only an error from recover ends the chain.
                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        return recover(throwable);
                    }
                });
            }
        });
    }

    private Object invokeTarget(Method method, Object[] args) throws Exception {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers and recover see the target's own
            // exception, which the instanceof checks depend on.
            throw (Exception) e.getCause();
        }
    }

    /**
     * An Observable whose item makes the call run again, or the error that ends it.
     */
    private ObservableSource<?> recover(Throwable throwable) {
        APIService service = (APIService) target;
        if (throwable instanceof TokenInvalidException) {
            return service.getRefreshTokenRx().doOnNext(new Consumer<BaseResponse<RefreshTokenData>>() {
                @Override
                public void accept(BaseResponse<RefreshTokenData> net) {
                    // TokenStore keeps any stored value whose counterpart in this data is null.
                    TokenStore.getTokenStore().setRefreshTokenData(net.getData());
                }
            });
        } else if (throwable instanceof TokenNeedLoginException) {
            return service.postWithTokenLoginRx("android", "token", TokenStore.getTokenStore().getToken())
                    .doOnNext(new Consumer<BaseResponse<LoginResponseData>>() {
                        @Override
                        public void accept(BaseResponse<LoginResponseData> net) {
                            TokenStore.getTokenStore().setRefreshTokenData(
                                    new RefreshTokenData(net.getData().getToken(), net.getCsrf_token()));
                        }
                    });
        } else if (throwable instanceof CsrfTokenInvalidException) {
            return service.getCsrfTokenRx().doOnNext(new Consumer<BaseResponse<CsrfTokenData>>() {
                @Override
                public void accept(BaseResponse<CsrfTokenData> net) {
                    // The null token leaves the stored token in place, because TokenStore writes
                    // only non-null values; only the csrf value changes.
                    TokenStore.getTokenStore().setRefreshTokenData(
                            new RefreshTokenData(null, net.getData().getCsrf_token()));
                }
            });
        } else if (throwable instanceof TokenMissException || throwable instanceof TokenNotExistException) {
            // After these logouts no side call is returned; control falls through to the error, so
            // the original call fails.
            TokenStore.getTokenStore().forceLogout(false);
        } else if (throwable instanceof OtherLoginException) {
            TokenStore.getTokenStore().forceLogout(true);
        }
        // An error here ends retryWhen and reaches the subscriber. A failing side call does the
        // same, since its error passes through flatMap.
        return Observable.error(throwable);
    }
}
