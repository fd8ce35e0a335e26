// Stand-in for Firebase Realtime Database (not served): a path into the in-memory tree of
// FirebaseDatabase; setValue stores objects as maps (their public fields, through Gson).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Unlike Firebase, no key check is made here; Firebase throws for keys holding '.', '#',
        // '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        Object stored = value;
        if (value != null && !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
            stored = FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), Map.class);
        }
        database.write(path, stored);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        // The task is already complete here; Firebase completes it only once the write is
        // committed.
        return source.getTask();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
