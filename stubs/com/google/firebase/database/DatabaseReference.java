/*
 * Stand-in for the Firebase Realtime Database client: a path in the in-process tree of
 * FirebaseDatabase. An object's fields become its children (mapped by Gson); null removes the node.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike the Firebase client, which throws a DatabaseException for a path holding '.', '#',
     * '$', '[' or ']', this stub accepts any string and joins it to the path without checking.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public void setValue(Object value) {
        String[] keys = keys();
        synchronized (database.root) {
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (value == null) {
                        return;
                    }
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], GSON.toJsonTree(value));
            }
        }
    }

    /** Reads the node when the main thread runs the callback, as the client answers later. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read(), GSON));
            }
        });
    }

    private JsonElement read() {
        synchronized (database.root) {
            JsonElement node = database.root;
            for (String key : keys()) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(key);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    private String[] keys() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
