/*
 * Receives Firebase Cloud Messaging messages and, for each one with a notification payload, posts
 * a local notification with the same title and body. Tapping that notification opens MainActivity.
 * createNotification makes sure the channel named by R.string.firebase_message_id exists on
 * Android 8 and later, builds a PendingIntent for the activity, and posts the notification under a
 * fixed id.
 */
package com.midaza.volumebooster.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.MainActivity;

public class ReceiverNoti extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Data-only messages have no notification part and are ignored here.
            if (remoteMessage.getNotification() != null) {
                createNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void createNotification(String title, String content) {
        try {

            Intent resultIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity and removes the activities above it;
            // NEW_TASK lets the activity start from this service, which is not an Activity.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager mNotificationManager;

            mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // Channels exist only from API 26. Creating a channel whose id already exists does
                // not add a second one, so this runs on every message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(getString(R.string.firebase_message_id), "BM_Notifications", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    // Sets the notification light color for notifications posted to this
                    // channel, if the device supports this feature.
                    mChannel.setLightColor(Color.BLUE);
                    mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    mChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FLAG_IMMUTABLE is required for PendingIntents from API 31 on; FLAG_ONE_SHOT lets
            // this intent be sent once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.firebase_message_id));

            builder.setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setLights(Color.BLUE, 3000, 3000)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setTicker(title)
                    .setContentText(content)
                    .setContentIntent(resultPendingIntent);
            // From Android 8 on, the channel settings above control sound, lights and vibration;
            // these builder calls take effect on older versions.
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setVibrate(new long[]{0, 1000, 500, 1000});

            // The fixed id 0 makes each new message replace the notification already shown instead
            // of adding another.
            mNotificationManager.notify(0, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new token is neither stored nor sent; only the base class handling runs.
        super.onNewToken(token);
    }

}
