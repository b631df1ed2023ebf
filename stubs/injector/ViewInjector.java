// Stand-in for xUtils' view injector (com.lidroid.xutils.ViewUtils.inject(Object, View)):
// fills each field marked @annotation.BindView, private ones too, with root.findViewById(id).
package injector;

import android.view.View;

import java.lang.reflect.Field;

import annotation.BindView;

public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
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
