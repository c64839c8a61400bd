package com.cytenor.anterroom.communicate.activity;

import java.lang.reflect.Field;

/**
 * Reads fields that a class does not expose (e.g. of an SDK object).
 */
public class ReflectionUtils {

    /**
     * The value of the named field of the object, looked up in its class and its superclasses;
     * null when there is no such field or it can't be read.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
