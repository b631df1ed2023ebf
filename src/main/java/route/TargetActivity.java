package route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by com.obvimex.librouter.Router when a routing method is called.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TargetActivity {
    /**
     * RUNTIME retention is needed so Router can read it reflectively.
     */
    Class<?> value();
}
