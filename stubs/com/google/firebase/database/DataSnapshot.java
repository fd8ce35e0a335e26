// Stand-in for Firebase Realtime Database (not served): a copy of the value at one path, taken when
// the change happened.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Reads the stored maps back into an object with public fields (null when nothing is stored). */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
