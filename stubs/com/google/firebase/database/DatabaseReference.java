// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): writes to the
// tree that FirebaseDatabase keeps.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();
    private static long lastPushTime;
    private static int lastPushCount;

    DatabaseReference(FirebaseDatabase database, List<String> keys) {
        super(database, keys);
    }

    /**
     * No key is checked here, whereas the real SDK throws on a path containing '.', '#', '$', '['
     * or ']'.
     */
    public DatabaseReference child(String path) {
        List<String> childKeys = new ArrayList<>(keys);
        childKeys.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(database, childKeys);
    }

    /** A new child whose key sorts after every key pushed before it: time, then a counter, then noise. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        int count;
        synchronized (DatabaseReference.class) {
            lastPushCount = now == lastPushTime ? lastPushCount + 1 : 0;
            lastPushTime = now;
            count = lastPushCount;
        }
        StringBuilder key = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt((int) ((now >>> (6 * i)) & 63)));
        }
        for (int i = 3; i >= 0; i--) {
            key.append(PUSH_CHARS.charAt((count >>> (6 * i)) & 63));
        }
        for (int i = 0; i < 8; i++) {
            key.append(PUSH_CHARS.charAt(random.nextInt(64)));
        }
        return child(key.toString());
    }

    public String getKey() {
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /**
     * Writes at once and returns nothing; the real SDK returns a Task<Void> and sends the write to
     * its server in the background.
     */
    public void setValue(Object value) {
        database.write(keys, value);
    }

    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
    }

    public void removeValue() {
        database.write(keys, null);
    }
}
