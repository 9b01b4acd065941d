/*
 * Makes sure the "ELD alerts" notification channel exists: the constructor creates it under
 * CHANNEL_ID when the system notification manager has none registered.
 */
package com.zenvirio.trucktax.eld.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.zenvirio.trucktax.eld.AppController;

/**
 * The app's notification channel for ELD alerts; building it makes sure the channel exists.
 */
public class Notifications {
    public static final String CHANNEL_ID = "eld_alerts";

    private final AppController appController;

    public Notifications(AppController appController) {
        this.appController = appController;
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = appController.getSystemService(NotificationManager.class);
            // Skipping an already registered channel lets Notifications be built repeatedly
            // without recreating it.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "ELD alerts",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
