/*
 * Exposes static wrappers that pass straight through to framework calls on specific activity or
 * service types: creating a notification channel, starting a foreground service, registering a
 * receiver with flags, reading the splash screen and asking whether to show a permission
 * rationale. Each wrapper returns the framework result unchanged and adds no state, checks or
 * version gating. Callers must run on an API level that provides the wrapped method.
 */
package com.midaza.volumebooster.utils;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.window.SplashScreen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.midaza.volumebooster.activity.BaseActivity;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.PermissionRequireActivity;
import com.midaza.volumebooster.activity.SplashActivity;
import com.midaza.volumebooster.service.VolumeBoosterService;

public final class ApiCompatHelper {
    /**
     * The private constructor keeps the class as a holder of static methods only.
     */
    private ApiCompatHelper() {
    }

    @NonNull
    public static NotificationChannel createNotificationChannel(
            @NonNull String id,
            CharSequence name,
            int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @Nullable
    public static ComponentName startForegroundService(
            FragmentActivity context,
            @NonNull Intent service) {
        // Returns the ComponentName of the started service, or null if no such service exists.
        return context.startForegroundService(service);
    }

    @Nullable
    public static Intent registerReceiver(
            FragmentActivity context,
            BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // The flags argument is the receiver export flag of the four-argument
        // Context.registerReceiver; the result is the current sticky broadcast matching the
        // filter, or null.
        return context.registerReceiver(receiver, filter, flags);
    }

    @Nullable
    public static Intent registerReceiver(
            BaseActivity context,
            BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    @Nullable
    public static Intent registerReceiver(
            MainActivity context,
            BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    @Nullable
    public static Intent registerReceiver(
            VolumeBoosterService context,
            BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }


    @Nullable
    public static SplashScreen getSplashScreen(SplashActivity context) {
        // Returns null when the activity has no platform splash screen.
        return context.getSplashScreen();
    }

    public static void noop() {
    }

    /**
     * True only after a previous denial of the permission without "don't ask again"; false on the
     * first request and after a permanent denial.
     */
    public static boolean shouldShowRequestPermissionRationale(@NonNull MainActivity activity, @NonNull String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean shouldShowRequestPermissionRationale(@NonNull PermissionRequireActivity activity, @NonNull String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

}
