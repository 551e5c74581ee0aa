/*
 * Handles each Intent on the IntentService worker thread. It reads the message text, makes sure
 * the notification channel exists on Android O and above, and posts an auto-cancelling
 * notification titled with the app name.
 */
package com.valrevio.kdtk._backbone.youmeng;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valrevio.kdtk.R;

/**
 * 把推送消息（UmengNotificationService 放在 "UmengMsg" 中转来）显示为一条通知；空消息不显示。
 */
public class MyNotificationService extends IntentService {

    private static final String CHANNEL_ID = "push";

    /**
     * Static and bumped per message, so each notification gets a new id and does not replace
     * earlier ones. It starts again at 1 in a new process.
     */
    private static int notificationId = 1;

    public MyNotificationService() {
        super("MyNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra("UmengMsg");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this for the same channel id does not add a second channel, so running it
            // for every message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true);
        manager.notify(notificationId++, builder.build());
    }
}
