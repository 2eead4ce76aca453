// Stand-in for Firebase Realtime Database's Query (not served here). A single-value read answers
// on the main thread after the call returns, as the real SDK does, after a short delay like the
// real SDK's read on its own thread (so the screen that asked has been laid out).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Query {
    static final long READ_DELAY_MILLIS = 50;
    final FirebaseDatabase database;
    final List<String> keys;
    private final Set<ValueEventListener> removed = new HashSet<>();

    Query(FirebaseDatabase database, List<String> keys) {
        this.database = database;
        this.keys = new ArrayList<>(keys);
    }

    public Query orderByKey() {
        return this;
    }

    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!removed.remove(listener)) {
                listener.onDataChange(new DataSnapshot(database.read(keys)));
            }
        }, READ_DELAY_MILLIS);
    }

    public void removeEventListener(ValueEventListener listener) {
        removed.add(listener);
    }
}
