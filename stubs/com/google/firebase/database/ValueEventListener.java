// Stand-in for Firebase Realtime Database (not served): value listener of a DatabaseReference.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
