package com.dallevio.apps.utilities.moneysavingpiggy.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's push notifications.
 */
public class PushNotificationModel {

    /**
     * Clears every notification the app shows, and with them the launcher badge.
     */
    public static void CleanBadges(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; then nothing is cleared.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
