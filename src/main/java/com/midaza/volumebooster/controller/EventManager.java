/*
 * Counts ad impressions of several kinds and the days the app is opened, keeps the counts in the
 * private SharedPreferences file named by SETTINGS, and sends matching Firebase Analytics events.
 * Each setNumber method reads its count, writes the count plus one with apply, then calls its push
 * method. The push method reads the count again and logs an event with a parameter named after it
 * while the count is at most 200. pushEventCampainOpenAppDay logs a numbered event at most once
 * per date string for a limited number of days. pushEventClickButton logs a tap event named from a
 * screen and an action.
 */
package com.midaza.volumebooster.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midaza.volumebooster.utils.Helper;

public class EventManager {

    /**
     * Preference keys for the counters, all stored in the SETTINGS file; renaming a key makes that
     * counter read 0 again on existing installs.
     */
    static String KEY_NUMBER_BANNER = "event_number_banner";
    static String KEY_NUMBER_NAVIVE = "event_number_native";
    static String KEY_NUMBER_VIDEO = "event_number_video";
    static String KEY_NUMBER_INTER = "event_number_inter";
    static String KEY_NUMBER_APP_OPEN = "event_number_app_pen";
    static String KEY_DATE_OPEN_APP = "event_date_open_app";
    static String KEY_NUMBER_DATE_OPEN_APP = "event_number_date_open_app";

    public static final String SETTINGS = "setting_event_manager";
    public static String EVENT_CAMPAIN_AD_TOTAL = "campaign_ad_total_view_";
    /**
     * Prefix to which pushEventCampainOpenAppDay appends the day count, giving names such as
     * campaign_openapp_day_3.
     */
    public static String EVENT_CAMPAIN_OPEN_APP_DAY = "campaign_openapp_day_";
    public static String EVENT_CAMPAIN_ONLY_BANNER = "campaign_ad_banner_view";
    public static String EVENT_CAMPAIN_ONLY_NATIVE = "campaign_ad_native_view";
    public static String EVENT_CAMPAIN_ONLY_VIDEO = "campaign_ad_video_view";
    public static String EVENT_CAMPAIN_ONLY_INTER = "campaign_ad_inter_view";
    public static String EVENT_CAMPAIN_ONLY_APP_OPEN = "campaign_ad_app_open_view";
    /**
     * Pattern passed to Helper.formatDateToday. The stored date is compared as plain text, so the
     * same day must always format to the same string.
     */
    public static String FORMAT_DATE_TODAY = "yyyy-MM-dd";
    /**
     * First part of every tap event name; pushEventClickButton joins it to the screen and action
     * with underscores.
     */
    public static String EVENT_CLICK_BUTTON = "tap";


    public static int getNumberBanner(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_BANNER, 0);
    }

    public static void setNumberBanner(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        // apply updates the in-memory preferences at once and writes to disk later, so the push
        // call just below already reads the new count.
        editor.putInt(KEY_NUMBER_BANNER, (getNumberBanner(context) + 1));
        editor.apply();
        pushEventCampainOnlyBanner(context);
    }

    public static int getNumberNative(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_NAVIVE, 0);
    }

    public static void setNumberNative(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_NUMBER_NAVIVE, (getNumberNative(context) + 1));
        editor.apply();
        pushEventCampainOnlyNative(context);
    }

    public static int getNumberVideo(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_VIDEO, 0);
    }

    public static void setNumberVideo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_NUMBER_VIDEO, (getNumberVideo(context) + 1));
        editor.apply();

        // Video, interstitial and app-open counts also go through pushEventCampainAdTotal; banner
        // and native counts do not.
        pushEventCampainAdTotal(context);
        pushEventCampainOnlyVideo(context);
    }

    public static int getNumberInter(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_INTER, 0);
    }

    public static void setNumberInter(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_NUMBER_INTER, (getNumberInter(context) + 1));
        editor.apply();

        pushEventCampainAdTotal(context);
        pushEventCampainOnlyInter(context);
    }

    public static int getNumberAppOpen(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_APP_OPEN, 0);
    }

    public static void setNumberAppOpen(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_NUMBER_APP_OPEN, (getNumberAppOpen(context) + 1));
        editor.apply();

        pushEventCampainAdTotal(context);
        pushEventCampainOnlyAppOPen(context);
    }

    public static String getDateOpenApp(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(KEY_DATE_OPEN_APP, "");
    }

    public static void setDateOpenApp(Context context, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DATE_OPEN_APP, date);
        editor.apply();
    }

    public static int getNumberDateOpenApp(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(KEY_NUMBER_DATE_OPEN_APP, 0);
    }

    public static void setNumberDateOpenApp(Context context, int number) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_NUMBER_DATE_OPEN_APP, number);
        editor.apply();
    }

    public static void pushEventCampainAdTotal(Context context) {
        int total = getNumberInter(context) + getNumberVideo(context) + getNumberAppOpen(context);
    }


    public static void pushEventCampainOpenAppDay(Context context) {
        // The test uses the count before it is raised, so days 1 through 6 can be logged. With a
        // stored count of 5 the test passes, the count becomes 6 and campaign_openapp_day_6 is
        // sent; at 6 nothing more happens.
        if (getNumberDateOpenApp(context) <= 5) {
            String today = Helper.formatDateToday(FORMAT_DATE_TODAY);
            // Counts only a date that differs from the last stored one, so repeated opens on the
            // same date add nothing.
            if (!getDateOpenApp(context).equals(today)) {
                setNumberDateOpenApp(context, getNumberDateOpenApp(context) + 1);
                setDateOpenApp(context, today);

                // Reads the count back after setNumberDateOpenApp; the event carries the new value
                // because apply updates memory at once.
                FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_OPEN_APP_DAY + getNumberDateOpenApp(context), null);
            }

        }
    }


    public static void pushEventCampainOnlyInter(Context context) {
        // Example: the 200th interstitial passes with the count at 200 and logs a parameter named
        // param_200. From 201 on nothing is sent, though the counter keeps rising.
        if (getNumberInter(context) <= 200) {
            Bundle params = new Bundle();
            // The parameter name carries the count; its value is a fixed string.
            params.putString("param_" + getNumberInter(context), "xxx");
            FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_ONLY_INTER, params);
        }
    }

    public static void pushEventCampainOnlyAppOPen(Context context) {
        if (getNumberAppOpen(context) <= 200) {
            Bundle params = new Bundle();
            params.putString("param_" + getNumberAppOpen(context), "xxx");
            FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_ONLY_APP_OPEN, params);
        }
    }

    public static void pushEventCampainOnlyBanner(Context context) {
        if (getNumberBanner(context) <= 200) {
            Bundle params = new Bundle();
            params.putString("param_" + getNumberBanner(context), "xxx");
            FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_ONLY_BANNER, params);
        }
    }

    public static void pushEventCampainOnlyNative(Context context) {
        if (getNumberNative(context) <= 200) {
            Bundle params = new Bundle();
            params.putString("param_" + getNumberNative(context), "xxx");
            FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_ONLY_NATIVE, params);

        }
    }


    public static void pushEventCampainOnlyVideo(Context context) {
        if (getNumberVideo(context) <= 200) {
            Bundle params = new Bundle();
            params.putString("param_" + getNumberVideo(context), "xxx");
            FirebaseAnalytics.getInstance(context).logEvent(EVENT_CAMPAIN_ONLY_VIDEO, params);
        }
    }

    public static void pushEventClickButton(Context context, String screen, String action) {
        // Example: screen OurApps and action item give the event name tap_OurApps_item, sent with
        // no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(EVENT_CLICK_BUTTON + "_" + screen + "_" + action, null);
    }


}
