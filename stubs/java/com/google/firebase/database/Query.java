// Stands in for the Firebase Realtime Database client (not served), an in-memory tree: a query is a
// path, optionally narrowed to the children whose child orderBy holds the value equalTo.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String[] path;
    private final String orderBy;
    private final String equalTo;

    Query(String[] path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** The listener is told at once with the current data, then after every change of it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    /** The listener is told no more of this query's data. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    @SuppressWarnings("unchecked")
    Object dataIn(Object root) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        if (equalTo == null || !(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> hits = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (child.getValue() instanceof Map && equalTo.equals(((Map<String, Object>) child.getValue()).get(orderBy))) {
                hits.put(child.getKey(), child.getValue());
            }
        }
        return hits.isEmpty() ? null : hits;
    }
}
