// Stand-in for Firebase Instance ID (not served here): one messaging token for this install.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences store;

    private FirebaseInstanceId(SharedPreferences store) {
        this.store = store;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_iid_standin", 0));
    }

    /**
     * Always returns a token at once; the real getToken can return null until one has been
     * fetched.
     */
    public String getToken() {
        if (!store.contains("token")) {
            store.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return store.getString("token", null);
    }
}
