/*
 * Runs a foreground service that raises output loudness through a LoudnessEnhancer and keeps an
 * ongoing notification showing the boost percentage. onCreate registers a receiver for the stop
 * broadcast and creates the enhancer; each onStartCommand applies the stored percentage through
 * checkBoost and rebuilds the notification. The notification's Stop action sends that broadcast,
 * which calls stopSelf, and onDestroy then releases the enhancer and unregisters the receiver. The
 * loudness field is shared state: null means no effect is held, and boostLoudness recreates it on
 * demand.
 */
package com.midaza.volumebooster.service;

import static com.midaza.volumebooster.utils.Helper.myLog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.utils.MySetting;

public class VolumeBoosterService extends Service {
    public static final String CHANNEL_ID = "channel_id_volume_boost";
    /**
     * startForeground and notify both post under this ID, so each rebuild replaces the earlier
     * notification.
     */
    public static final int ID_NOTIFICATION = 512;
    public static final String STOP_ACTION = "stop_action";

    NotificationCompat.Builder builder;
    NotificationManager notificationManager;

    /**
     * Holds the effect between start commands; stays null when creation failed or after checkBoost
     * released it.
     */
    LoudnessEnhancer loudness = null;


    @Override
    public void onCreate() {
        super.onCreate();
        myLog("VolumeBoosterService onCreate");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        receiverNotify = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only STOP_ACTION, so this check matches every broadcast that
                // reaches the receiver.
                if (intent.getAction().equals(STOP_ACTION)) {
                    stopSelf();
                }
            }
        };

        IntentFilter filterStop = new IntentFilter();
        filterStop.addAction(STOP_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up a runtime-registered receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps it from taking broadcasts sent by other apps.
            registerReceiver(receiverNotify, filterStop, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiverNotify, filterStop);
        }

        // The enhancer is created here even if no boost is set yet; the first onStartCommand
        // decides whether it is enabled or released.
        init();
    }

    public void init() {
        try {
            loudness = getLoudnessEnhancer();
        } catch (Exception e) {
            myLog("volume service: init" + e.getLocalizedMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, so a new start with a changed stored percentage retargets the
        // existing enhancer instead of making another.
        checkBoost(MySetting.getBoostVolume(this));

        createNoti();

        myLog("VolumeBoosterService onStartCommand");

        // The system may recreate the service after killing it and call this again; the intent is
        // not read, so a null redelivery is handled the same way.
        return START_STICKY;
    }

    public void createNoti() {
        try {
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

            Intent intentOpenApp = new Intent(this, MainActivity.class);
            // FLAG_IMMUTABLE gives the mutability flag that newer Android versions require, and
            // FLAG_UPDATE_CURRENT reuses any pending intent already registered for this request.
            PendingIntent pendingOpenApp = PendingIntent.getActivity(this, 0, intentOpenApp, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_noti_white)
                    .setLargeIcon(largeIcon)
                    .setColor(ContextCompat.getColor(this, R.color.color_metal))
                    .setColorized(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.increase_volume) + " " + MySetting.getBoostVolume(this) + "%")
                    .setAutoCancel(false)
                    .setContentIntent(pendingOpenApp)
                    .setOngoing(true);

            // Stop Boost
            Intent intentStop = new Intent();
            intentStop.setAction(STOP_ACTION);
            PendingIntent pendingStop = PendingIntent.getBroadcast(this, 4124, intentStop, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stop_service, getString(R.string.stop_boost), pendingStop);

            // Edit Service
            builder.addAction(R.drawable.ic_edit_service, getString(R.string.edit_Service), pendingOpenApp);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel =
                            new NotificationChannel(CHANNEL_ID
                                    , "Volume Booster Service"
                                    , NotificationManager.IMPORTANCE_LOW);

                    notificationChannel.setDescription("Volume Booster Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    notificationChannel.enableVibration(true);

                    // Creating a channel that already exists does not change its importance, so
                    // repeating this on every start is harmless.
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Promotes the service to the foreground with the notification just built.
                    startForeground(ID_NOTIFICATION, builder.build());
                } else {
                    notificationManager.notify(ID_NOTIFICATION, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value of 0 or below tears the effect down: disable, release its native resources, then
     * drop the reference so boostLoudness will build a fresh one later.
     */
    void checkBoost(int volume) {
        if (volume > 0) {
            boostLoudness(volume);
        } else if (loudness != null) {
            loudness.setEnabled(false);
            loudness.release();
            loudness = null;
        }
    }

    LoudnessEnhancer getLoudnessEnhancer() {
        try {
            // Session 0 attaches the effect to the global output mix rather than to one player.
            return new LoudnessEnhancer(0);
        } catch (Exception e) {
            myLog("volume service getLoudnessEnhancer: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Target gain is in millibels; for example 50 percent gives 16000 * 0.5 = 8000 mB, and 25
     * percent gives 4000 mB. Nothing caps the percentage, so values above 100 scale past 16000.
     */
    void boostLoudness(int percent) {
        // Maps the percentage to a target gain of up to 16000 mB
        float gain = 16000 * (percent / 100f);
        if (loudness == null)
            loudness = getLoudnessEnhancer();
        if (loudness != null) {
            try {
                // The fractional part of the gain is truncated by the cast.
                loudness.setTargetGain((int) gain);
                loudness.setEnabled(true);
                myLog("boostLoudness--------------" + gain + " -- " + loudness.getEnabled() + " - " + loudness.getTargetGain());
            } catch (Exception e) {
                myLog("VolumeBoosterService boostLoudness : " + e.getLocalizedMessage());
            }
        }
    }

    BroadcastReceiver receiverNotify;

    @Override
    public void onDestroy() {
        // Releases the enhancer through the same path as a zero boost.
        checkBoost(0);
        // receiverNotify is assigned in onCreate, so this check only guards a destroy that arrives
        // without it.
        if (receiverNotify != null) unregisterReceiver(receiverNotify);
        myLog("VolumeBoosterService onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
