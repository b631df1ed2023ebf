// Stand-in for xUtils' view injector (com.lidroid.xutils.ViewUtils.inject(Object, View)):
// fills each field marked @ViewInject, private ones too, with root.findViewById(id).
package com.lidroid.xutils;

import android.view.View;

import java.lang.reflect.Field;

import com.lidroid.xutils.view.annotation.ViewInject;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Object target, View root) {
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject bind = field.getAnnotation(ViewInject.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            type = type.getSuperclass();
        }
    }
}
