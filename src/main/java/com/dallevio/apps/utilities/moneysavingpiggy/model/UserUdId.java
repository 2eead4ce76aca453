/*
 * UserUdId is a user profile record written under /users/<uDID>/ in Firebase. CheckFreeUDIDNode
 * merges the map from toMap into that node, and checkFreeFCMToken registers a messaging token
 * under the FCM path. The constructor records the language, the creation timestamp and the
 * device's default timezone ID. The other fields only have getters and setters and are not sent by
 * toMap.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.model;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.dallevio.apps.utilities.moneysavingpiggy.interfaces.CheckUDIDListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class UserUdId {
    private HashMap<String, Object> udids;
    private double createdtstamp;
    private double expirationtstamp;
    private String expiredate;
    private String language;
    private String state;
    private String timezone;
    /**
     * Fixed values sent with every profile update.
     */
    private final String os = "android";
    private final String version = "1.2.5";

    public UserUdId(String language, long createdtstamp) {
        // The expiration field is left at 0.
        this.createdtstamp = createdtstamp;
        this.language = language;
        // The timezone ID is read once, at construction time.
        this.timezone = TimeZone.getDefault().getID();


    }

    public void checkFreeFCMToken(FirebaseHelper firebaseHelper, String uDID, String token)
    {
        // Does nothing when uDID is null or empty.
        if(uDID!=null&&!uDID.isEmpty()) {
            Log.d("UDID is",uDID);
            // The database receives the literal "1" under the token key.

            DatabaseReference tokensReference = firebaseHelper.getDataReference(String.format(firebaseHelper.getFCM_PATH(),uDID));
            // Writing under the token as key makes a repeated token overwrite its own entry
            // instead of adding a duplicate.
            tokensReference.child(token).setValue("1");
        }
    }

    /**
     * Writes only when both uDID and userData are non-null. Otherwise the listener is never
     * called.
     */
    public static void CheckFreeUDIDNode(String uDID, FirebaseHelper firebaseHelper,
                                         CheckUDIDListener listener, UserUdId userData,
                                         Context context) {
        if((uDID!=null)) {
            if ((userData != null &&  uDID != null)) {
                DatabaseReference userReference = firebaseHelper.getDataReference("/users/" + uDID + "/");
                // updateChildren merges these keys and leaves other children of the user node in
                // place.
                userReference.updateChildren(userData.toMap());
                // Called as soon as the write is issued, not when it completes, and always with
                // false.
                listener.checkUDIDFromFirebase(false);
            }
        }
    }

    public double getCreatedtstamp() {
        return createdtstamp;
    }

    public double getExpirationtstamp() {
        return expirationtstamp;
    }

    public String getExpiredate() {
        return expiredate;
    }



    public String getLanguage() {
        return language;
    }

    public String getState() {
        return state;
    }

    public String getTimezone() {
        return timezone;
    }

    public HashMap<String, Object> getUdids() {
        return udids;
    }

    public void setCreatedtstamp(double createdtstamp) {
        this.createdtstamp = createdtstamp;
    }

    public void setExpirationtstamp(double expirationtstamp) {
        this.expirationtstamp = expirationtstamp;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUdids(HashMap<String, Object> udids) {
        this.udids = udids;
    }

    /**
     * Only language, os, timezone and version are sent. Timestamps, expiry, state and udids never
     * reach the database through this map.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("language", language);
        result.put("os", os);
        result.put("timezone", timezone);
        result.put("version", version);

        return result;


    }
}
