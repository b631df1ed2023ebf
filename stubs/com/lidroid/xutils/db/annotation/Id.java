// Stand-in for xUtils' id annotation (com.lidroid.xutils.db.annotation.Id): marks the primary key
// field of an entity; an int/long id is filled by SQLite (autoincrement) on save.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String value();
}
