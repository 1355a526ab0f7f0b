// Stands in for the Firebase Realtime Database client (not served), an in-memory tree: the error of a
// cancelled listener. The in-memory tree never cancels one, so nothing makes it.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
