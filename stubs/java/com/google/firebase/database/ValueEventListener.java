// Stands in for the Firebase Realtime Database client (not served), an in-memory tree: what a value
// listener is told.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
