// Stands in for the Firebase Realtime Database client (not served), an in-memory tree: a reference
// is a path in it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null, null);
    }

    /** pathString may hold several keys split by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> keys = new ArrayList<>(Arrays.asList(path));
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(keys.toArray(new String[0]));
    }

    public Query orderByChild(String key) {
        return new Query(path, key, null);
    }

    /** null removes the node; a String, Number or Boolean is a leaf; another object is stored as its fields. */
    public void setValue(Object value) {
        FirebaseDatabase.write(path, value);
    }
}
