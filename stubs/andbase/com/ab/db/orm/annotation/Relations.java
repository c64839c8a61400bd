package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for AndBase's @Relations (AndBase is served by no registry): a field holding rows of
 * another model class (a list for type "one2many", one object for "one2one"), linked through the
 * column foreignKey: the child rows are those whose foreignKey column equals the parent's column
 * of that name. action says when the rows go along: "query", "insert" or "query_insert".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relations {
    String name();

    String type();

    String action();

    String foreignKey();
}
