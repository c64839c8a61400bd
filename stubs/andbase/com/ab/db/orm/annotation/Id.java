package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for AndBase's @Id (AndBase is served by no registry): the @Column field that is the
 * table's primary key (an integer one is numbered by SQLite when left 0) and that update() matches
 * rows by.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
