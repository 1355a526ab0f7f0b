// Stands in for the Firebase Realtime Database client (not served), an in-memory tree: a snapshot
// of the data at a path or query.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<String, Object>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    /** A map goes onto the type's fields through its no-arg constructor; a number takes the type's width. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Long.class || type == long.class) {
                return number.longValue();
            } else if (type == Integer.class || type == int.class) {
                // An int target truncates an out-of-range long here, where the Firebase client
                // throws a DatabaseException.
                return number.intValue();
            } else if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
            return number;
        }
        if (!(value instanceof Map)) {
            // A non-map value is returned unconverted whatever the type, so a String read as
            // Integer fails later with a ClassCastException, while the Firebase client throws a
            // DatabaseException at once.
            return value;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Object child = ((Map<String, Object>) value).get(field.getName());
                    if (child != null && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(object, convert(child, field.getType()));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
