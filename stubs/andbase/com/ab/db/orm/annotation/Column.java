package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for AndBase's @Column (AndBase is served by no registry): marks a field (of the class
 * or of a superclass) as a column. An empty type is taken from the field's Java type (INTEGER,
 * REAL, BLOB or TEXT); a length above 0 is written into the column type, e.g. TEXT(36).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    String type() default "";

    int length() default 0;
}
