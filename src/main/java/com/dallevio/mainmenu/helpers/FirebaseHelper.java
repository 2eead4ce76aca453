/*
 * Holds the Firebase database and auth instances behind a lazily created shared instance, together
 * with path templates that take values through %s placeholders. getDataReference(key) opens a
 * reference and remembers it for the no-argument getter. The static subscribeUnsubscribeTopic
 * joins or leaves a messaging topic named after the language saved in shared preferences; it does
 * not wait for the result and only logs it.
 */
package com.dallevio.mainmenu.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dallevio.mainmenu.R;

/**
 * This class let us connect with Firebase easly and get the references of the key that we specify
 */
public class FirebaseHelper {
    /**
     * Set on the first getInstance call and reused afterwards; the constructor is public, so other
     * instances can exist beside it.
     */
    private static FirebaseHelper instance;
    /**
     * The last reference opened by getDataReference(key) or passed to setDataReference; null until
     * one of them runs.
     */
    private DatabaseReference dataReference;

    private FirebaseDatabase database;
    private final String TRANSACTIONS_PATH = "/%s/transaction/";
    private String FCM_PATH = "/users/%s/fcmtokens";
    private String GOALS_PATH = "/users/%s/goals";
    /**
     * Two placeholders filled in order: formatting with "u1" and "g1" gives
     * "/users/u1/goals/g1/records/".
     */
    private String TRADITIONAL_RECORDS_PATH = "/users/%s/goals/%s/records/";
    private String BREAK_PIGGY = "/users/%s/goals/%s/";
    private FirebaseAuth firebaseAuth;

    public FirebaseHelper() {
        // The field has no initializer, so this check always passes and every construction enables
        // disk persistence, which Firebase accepts only before the database is first used;
        // getInstance limits this to a single construction.
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            database.setPersistenceEnabled(true);
        }
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public static FirebaseHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseHelper();
        }
        return instance;
    }

    /**
     * This method subscribes or unsubscribes the Smartphone to the firebase topic of the current language
     */
    public static void subscribeUnsubscribeTopic(final Context context, boolean subscribe) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString(context.getString(R.string.preferences_language), "");

        // A saved language "es" gives the topic "general_es"; with no language saved the topic is
        // "general_".
        final String TOPIC = "general_" + lang;

        Task<Void> task;
        if (subscribe) {
            task = FirebaseMessaging.getInstance().subscribeToTopic(
                    TOPIC);
            // The method returns before the task finishes; this listener only logs whether the
            // task succeeded.
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d("FIREBASE Subscribe", "Subscrib topic: " + TOPIC + " is " + task.isSuccessful());
                }
            });
        } else {
            task = FirebaseMessaging.getInstance().unsubscribeFromTopic(
                    TOPIC);
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d("FIREBASE UnSubscribe", "UnSubscribe topic: " + TOPIC + " is " + task.isSuccessful());
                }
            });

        }

    }

    //===============GETTER AND SETTRS ============

    public String getBREAK_PIGGY() {
        return BREAK_PIGGY;
    }

    public DatabaseReference getDataReference() {
        return dataReference;
    }

    public DatabaseReference getDataReference(String key) {
        // Replaces the stored reference, so a later getDataReference() returns this one.
        dataReference = database.getReference(key);
        return dataReference;
    }

    public void setDataReference(DatabaseReference dataReference) {
        this.dataReference = dataReference;
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    public void setDatabase(FirebaseDatabase database) {
        // Changes the database used by later getDataReference(key) calls; persistence is not
        // enabled on it here.
        this.database = database;
    }

    public String getFCM_PATH() {
        return FCM_PATH;
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    public String getGOALS_PATH() {
        return GOALS_PATH;
    }

    public String getTRADITIONAL_RECORDS_PATH() {
        return TRADITIONAL_RECORDS_PATH;
    }

    public String getTRANSACTIONS_PATH() {
        return TRANSACTIONS_PATH;
    }
}
