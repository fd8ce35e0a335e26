// Stand-in for Firebase Realtime Database (not served): the error a listener may be cancelled with.
package com.google.firebase.database;

/**
 * This stub's error holds only a message, while the real error also has a code.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
