package com.ab.db.orm;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for AndBase's table mapping (AndBase is served by no registry): reads a model class's
 * @Table, @Column, @Id and @Relations annotations (its superclasses' included) and writes its
 * CREATE TABLE statement.
 */
public class AbTableHelper {

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> RELATIONS = new ConcurrentHashMap<>();

    public static String getTableName(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) {
                return table.name();
            }
        }
        return clazz.getSimpleName();
    }

    /** The @Column fields, the class's own first; a column name declared twice counts once. */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = COLUMNS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Column.class) && names.add(getColumnName(f))) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            COLUMNS.put(clazz, fields);
        }
        return fields;
    }

    public static List<Field> getRelationFields(Class<?> clazz) {
        List<Field> fields = RELATIONS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Relations.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            RELATIONS.put(clazz, fields);
        }
        return fields;
    }

    /** The model class a @Relations field holds: a collection's element type, else the field's type. */
    public static Class<?> getRelationClass(Field field) {
        if (Collection.class.isAssignableFrom(field.getType())) {
            Type t = field.getGenericType();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            throw new IllegalArgumentException("no element type on " + field);
        }
        return field.getType();
    }

    public static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    public static Field getIdField(Class<?> clazz) {
        for (Field f : getColumnFields(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        return null;
    }

    /** The @Column field stored under this column name, or null. */
    public static Field getColumnField(Class<?> clazz, String column) {
        for (Field f : getColumnFields(clazz)) {
            if (getColumnName(f).equals(column)) {
                return f;
            }
        }
        return null;
    }

    public static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class;
    }

    public static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            Column column = f.getAnnotation(Column.class);
            String type = column.type().length() > 0 ? column.type().toUpperCase()
                    : isIntegral(f.getType()) ? "INTEGER"
                    : f.getType() == float.class || f.getType() == Float.class
                    || f.getType() == double.class || f.getType() == Double.class ? "REAL"
                    : f.getType() == byte[].class ? "BLOB" : "TEXT";
            sql.append(i > 0 ? ", " : "").append(column.name()).append(' ').append(type);
            if (f.isAnnotationPresent(Id.class)) {
                sql.append(type.equals("INTEGER") ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (column.length() > 0 && type.equals("TEXT")) {
                sql.append('(').append(column.length()).append(')');
            }
        }
        return sql.append(')').toString();
    }
}
