/*
 * Posts a transfer notification through NotificationManager, with one channel id and the
 * bn_download icon for every call.
 */
package com.torridor.bte.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torridor.bte.R;

/**
 * Posts the download and upload notifications.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "transfer";

    /**
     * Posts notification id, replacing the one already shown under that id.
     */
    public static void showNotification(Context context, String title, String ticker,
            String text, PendingIntent intent, int id) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O (API 26); the lookup keeps an already registered
        // channel from being created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // The channel takes the app's name and default importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bn_download)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .build();
        // Reusing an id replaces that notification, so one id per transfer updates it in place.
        manager.notify(id, notification);
    }
}
