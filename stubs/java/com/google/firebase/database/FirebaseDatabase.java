// Stands in for the Firebase Realtime Database client (not served): an in-memory tree shared by the
// whole process, with value listeners told on the calling thread.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** The tree: a leaf (String, Number, Boolean) or a TreeMap of children; null when empty. */
    private static Object root;
    private static final List<Query> queries = new ArrayList<>();
    private static final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    static void listen(Query query, ValueEventListener listener) {
        queries.add(query);
        listeners.add(listener);
        listener.onDataChange(new DataSnapshot(query.dataIn(root)));
    }

    static void unlisten(Query query, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && Arrays.equals(queries.get(i).path, query.path)) {
                queries.remove(i);
                listeners.remove(i);
            }
        }
    }

    /** Replaces the node at path (a copy-on-write of the nodes above it), then tells the listeners whose data changed. */
    static void write(String[] path, Object value) {
        Object before = root;
        root = with(root, path, 0, toTree(value));
        for (int i = 0; i < queries.size(); i++) {
            Object now = queries.get(i).dataIn(root);
            if (!Objects.equals(queries.get(i).dataIn(before), now)) {
                listeners.get(i).onDataChange(new DataSnapshot(now));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = with(children.get(path[i]), path, i + 1, value);
        if (child == null) {
            children.remove(path[i]);
        } else {
            children.put(path[i], child);
        }
        return children.isEmpty() ? null : children;
    }

    /** A plain value stays a leaf; any other object becomes a map of its non-static fields (nulls left out). */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<>();
        try {
            for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object child = toTree(field.get(value));
                    if (child != null) {
                        children.put(field.getName(), child);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return children.isEmpty() ? null : children;
    }
}
