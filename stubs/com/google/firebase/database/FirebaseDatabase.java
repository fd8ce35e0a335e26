// Stand-in for Firebase Realtime Database (not served): one in-memory tree shared by everything in
// the JVM. Values are stored as maps/strings/numbers; listeners are told on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    static final Gson GSON = new Gson();

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    /**
     * No FirebaseApp is needed here, while Firebase's getInstance throws IllegalStateException
     * when no default app was initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Replaces the value at path (null removes it) and tells every listener above or below it. */
    synchronized void write(String path, Object value) {
        String[] keys = split(path);
        if (keys.length == 0) {
            root.clear();
            if (value instanceof Map) {
                // A string, number or boolean written at the root is dropped here and the root is
                // left empty, whereas Firebase can store such a value at the root.
                root.putAll(asMap(value));
            }
        } else {
            Map<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = asMap(next);
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String listenPath = (String) entry[0];
            if (related(path, listenPath)) {
                fire(listenPath, (ValueEventListener) entry[1]);
            }
        }
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = asMap(node).get(key);
        }
        return node;
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        fire(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    private void fire(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(GSON.toJsonTree(read(path)));
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean still;
            synchronized (this) {
                still = listeners.stream().anyMatch(entry -> entry[1] == listener);
            }
            if (still) {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }
}
