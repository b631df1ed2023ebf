/*
 * Each call to create returns a new proxy whose handler works out everything at call time. It
 * reads the method's annotations on every invocation, builds a fresh Intent and starts it, so
 * nothing is cached between calls. Argument values are mapped to typed extras by putExtra.
 */
package com.obvimex.librouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import route.ExtraKey;
import route.RequestCode;
import route.TargetActivity;

/**
 * Builds a routing interface as a dynamic proxy: each method opens its @TargetActivity, with its
 * first argument as the Context and each @ExtraKey argument put as an extra. A method with
 * @RequestCode is started for a result when the Context is an Activity.
 */
public class Router {

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            // equals, hashCode and toString run on the handler object itself, not
                            // on the proxy, and bypass routing.
                            return method.invoke(this, args);
                        }
                        // Every routed method must carry @TargetActivity and take a Context as its
                        // first parameter; otherwise target or args is null, or the cast fails,
                        // before any Intent is built.
                        TargetActivity target = method.getAnnotation(TargetActivity.class);
                        Context context = (Context) args[0];
                        Intent intent = new Intent(context, target.value());
                        Annotation[][] annotations = method.getParameterAnnotations();
                        // Index 0 is the Context, so extras start at 1; a parameter without
                        // @ExtraKey is skipped, and a parameter with several ExtraKey annotations
                        // is put under each key.
                        for (int i = 1; i < args.length; i++) {
                            for (Annotation annotation : annotations[i]) {
                                if (annotation instanceof ExtraKey) {
                                    putExtra(intent, ((ExtraKey) annotation).value(), args[i]);
                                }
                            }
                        }
                        RequestCode requestCode = method.getAnnotation(RequestCode.class);
                        // @RequestCode only has an effect when the Context is an Activity, because
                        // only an Activity can receive the result.
                        if (context instanceof Activity) {
                            if (requestCode != null) {
                                ((Activity) context).startActivityForResult(intent, requestCode.value());
                            } else {
                                context.startActivity(intent);
                            }
                        } else {
                            // Starting an activity from a Context that is not an Activity needs
                            // FLAG_ACTIVITY_NEW_TASK; in this branch the request code is ignored.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        // Routed methods should return void or a reference type, since a proxy
                        // method with a primitive return type throws when the handler returns
                        // null.
                        return null;
                    }
                });
    }

    /**
     * Order matters: Bundle is tested before Parcelable because a Bundle is Parcelable, and
     * Parcelable before Serializable for classes that are both. Types not listed here, such as
     * Double or arrays, still go in as Serializable, while null and any other value are dropped.
     */
    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}
