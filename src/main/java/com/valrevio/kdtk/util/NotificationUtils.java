/*
 * Builds a custom-layout notification on the "download" channel whose tap opens the given Intent.
 * On Android 8 and later it first creates that channel if it is missing.
 */
package com.valrevio.kdtk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * 通知栏通知：自定义布局，点击打开给定的 Intent
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "download";

    public static Notification getNotification(Context context, Intent clickIntent, RemoteViews contentView,
                                               int smallIcon, String ticker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels are required from Android 8. Creating the channel once and reusing it keeps
            // any changes the user made to its settings.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            }
        }
        // Request code 0 plus FLAG_UPDATE_CURRENT means equal Intents share one PendingIntent, and
        // each call replaces the extras of the earlier one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marks the PendingIntent immutable; Android 12 and later reject PendingIntents that
            // declare no mutability flag.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, flags);
        // The custom RemoteViews form the whole content, and setOnlyAlertOnce makes repeated
        // updates to the same notification id alert only the first time.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .build();
    }
}
