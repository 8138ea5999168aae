/*
 * Stores app-wide user preferences and ad-timing state as key/value pairs in one private
 * SharedPreferences file, through static getter/setter pairs that each reopen that file by name on
 * every call. Setters use apply(), so the new value is visible to later reads in the same process
 * at once while the disk write happens in the background. Three throttle checks pair a stored
 * "last shown" timestamp with an interval in seconds read from another key, and when they allow a
 * show they immediately stamp the current time, so calling a check also uses up that slot.
 * Interval values written through the setTime... setters take effect on the next check.
 */
package com.midaza.volumebooster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.midaza.volumebooster.R;

public class MySetting {

    /**
     * Name of the preferences file every accessor in this class opens; changing it makes all
     * values stored under the old name unreachable and every getter falls back to its default.
     */
    public static final String SETTINGS = "dfgdfgdfgdfg";
    public static final String KEY_RATE_APP = "rate_app";
    public static final String KEY_CLICK_SHOW_ADS = "key_click_show_ads";
    public static final String CONFIG_MORE_GAME = "aaxxx";
    public static final String THEME_COLOR = "theme_color";
    /**
     * Key for the interstitial interval in seconds, read by getTimeShowAds and used by
     * isShowInterAdsAfterTime.
     */
    public static final String TIME_SHOW_ADS = "dfersyer";
    /**
     * Private, so the language value can only be read and written through getLanguage and
     * setLanguage.
     */
    private static final String LANGUAGE = "language";
    /**
     * Key for the between-ad interval in seconds, compared against the timestamp stored under
     * TIME_SHOW_BETWEEN_AD.
     */
    public static final String TIME_BETWEEN_AD = "kghfjfghsdg";
    /**
     * Key holding the epoch-millisecond time the app-open check last allowed a show; absent means
     * never.
     */
    public static final String TIME_SHOW_INTER_APP_OPEN = "gdfhhgdfgdfgfgfdfgjgjg";
    /**
     * Key holding the epoch-millisecond time the interstitial check last allowed a show; absent
     * means never.
     */
    public static final String TIME_SHOW_INTER_ADS = "weewgweh";
    public static final String TIME_SHOW_BETWEEN_AD = "wetxbbgdf";
    /**
     * Key for the app-open interval in seconds, read by getTimeShowAppOpen.
     */
    public static final String TIME_SHOW_APP_OPEN = "gdfhhfdfgjgjg";

    public static final String GEMS = "ryerhddfhdf";
    public static final String KEY_REMOVE_ADS = "bcbcb";
    public static final String KEY_SUBSCRIPTION = "hfghdgsgsgg";
    public static final String KEY_COUNT_OPEN_SPLASH = "key_count_open_splash";


    public static final String KEY_BOOST = "key_boost";
    public static final String KEY_VIBRATE = "key_vibrate";
    public static final String KEY_TUTORIAL = "key_tutorial";
    public static final String KEY_COLOR_VISUA = "key_color_visua";
    public static final String KEY_DATE_OPEN_APP = "date_open_app";
    public static final String KEY_MUSIC_APP_DEFAULT = "key_musc_app_default";

    public static void setNumberClickShowAds(Context context, int click){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_CLICK_SHOW_ADS, click);
        editor.apply();
    }
    /**
     * Returns 0 until setNumberClickShowAds has stored a value.
     */
    public static int getNumberClickShowAds(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(KEY_CLICK_SHOW_ADS, 0);
    }


    public static String getLanguage(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Falls back to "English" when no language has been saved yet.
        return sp.getString(LANGUAGE, "English");
    }

    public static void setLanguage(final Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LANGUAGE, value);
        editor.apply();
    }

    public static void setMusicAppDefault(final Context context, int pos){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_MUSIC_APP_DEFAULT, pos);
        editor.apply();
    }
    /**
     * Returns position 0 when no default music app has been chosen.
     */
    public static int getMusicAppDefault(final Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(KEY_MUSIC_APP_DEFAULT, 0);
    }

    public static void setColorVisualizer(Context context, int color){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_COLOR_VISUA, color);
        editor.apply();
    }

    public static int getColorVisualizer(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // The fallback is resolved from the visualizer_1 color resource on each read and is not
        // written back, so nothing is persisted until setColorVisualizer is called.
        return sp.getInt(KEY_COLOR_VISUA, ContextCompat.getColor(context, R.color.visualizer_1));
    }

    public static void setBoostVolume(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_BOOST, value);
        editor.apply();
    }
    public static int getBoostVolume(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(KEY_BOOST, 0);
    }


    public static void setVibrate(Context context, boolean vibrate){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_VIBRATE, vibrate);
        editor.apply();
    }

    public static boolean isVibrate(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Vibration is treated as enabled until explicitly turned off.
        return sp.getBoolean(KEY_VIBRATE, true);
    }

    public static void setShowTutorial(Context context, boolean show){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_TUTORIAL, show);
        editor.apply();
    }

    public static boolean isShowTutorial(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to false, so the tutorial flag reads as not set on a fresh install.
        return sp.getBoolean(KEY_TUTORIAL, false);
    }

    public static void setDateOpenApp(Context context, String date){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_DATE_OPEN_APP, date);
        editor.apply();
    }

    public static String getDateOpenApp(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getString(KEY_DATE_OPEN_APP, "");
    }

    public static void setThemeColor(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(THEME_COLOR, value);
        editor.apply();
    }

    public static int getThemeColor(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Theme index 2 is used until another value is stored.
        return sp.getInt(THEME_COLOR, 2);
    }

    /**
     * Stamps the current wall-clock time in milliseconds; the check below calls this itself when
     * it allows a show, so callers do not need to.
     */
    public static void setShowInterAdsAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(TIME_SHOW_INTER_ADS,System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns true on the first call ever, or once at least getTimeShowAds seconds have passed
     * since the last allowed show, and re-stamps the time when returning true. With the default 10
     * s and a stored time of 1,000,000 ms, a call at 1,012,000 gives a gap of 12,000 ≥ 10,000, so
     * it returns true and stores 1,012,000; a call at 1,015,000 then gives 3,000 < 10,000 and
     * returns false.
     */
    public static  boolean isShowInterAdsAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sp.getLong(TIME_SHOW_INTER_ADS, 0);
        boolean show = false;
        // A stored 0 is the getLong fallback and means no show has been recorded yet.
        if(lastTime != 0){
            // Math.abs makes a clock set backwards count as elapsed distance too; the seconds
            // value is multiplied by 1000 in int arithmetic before being widened for the
            // comparison.
            if(Math.abs(System.currentTimeMillis() - lastTime) >= getTimeShowAds(context) * 1000){
                show = true;
            }
        }else {
            show = true;
        }
        // Recording the time only on success means refused calls do not push the next allowed show
        // further away.
        if(show){
            setShowInterAdsAfterTime(context);
        }
        return show;
    }

    public static void setShowInterAppOpenAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(TIME_SHOW_INTER_APP_OPEN,System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Same throttle as isShowInterAdsAfterTime, but with its own timestamp key and the app-open
     * interval, which defaults to 15 s, so the two ad kinds are limited independently.
     */
    public static  boolean isShowInterAppOpenAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sp.getLong(TIME_SHOW_INTER_APP_OPEN, 0);
        boolean show = false;
        if(lastTime != 0){
            if(Math.abs(System.currentTimeMillis() - lastTime) >= getTimeShowAppOpen(context) * 1000){
                show = true;
            }
        }else {
            show = true;
        }
        if(show){
            setShowInterAppOpenAfterTime(context);
        }
        return show;
    }

    public static void setShowBetweenAdAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(TIME_SHOW_BETWEEN_AD,System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Same throttle again, keyed on TIME_SHOW_BETWEEN_AD and limited by getTimeBetweenAds (default
     * 10 s).
     */
    public static  boolean isShowBetweenAdAfterTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        long lastTime = sp.getLong(TIME_SHOW_BETWEEN_AD, 0);
        boolean show = false;
        if(lastTime != 0){
            if(Math.abs(System.currentTimeMillis() - lastTime) >= getTimeBetweenAds(context) * 1000){
                show = true;
            }
        }else {
            show = true;
        }
        if(show){
            setShowBetweenAdAfterTime(context);
        }
        return show;
    }

    /**
     * Value is in seconds; isShowBetweenAdAfterTime multiplies it by 1000.
     */
    public static void setTimeBetweenAds(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(TIME_BETWEEN_AD, value);
        editor.apply();
    }

    public static int getTimeBetweenAds(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(TIME_BETWEEN_AD, 10);
    }

    public static void setTimeShowAds(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(TIME_SHOW_ADS, value);
        editor.apply();
    }

    /**
     * Default 10 seconds between interstitial shows when no interval has been stored.
     */
    public static int getTimeShowAds(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(TIME_SHOW_ADS, 10);
    }

    public static void setTimeShowAppOpen(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(TIME_SHOW_APP_OPEN, value);
        editor.apply();
    }

    public static int getTimeShowAppOpen(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Default 15 seconds between app-open shows.
        return sp.getInt(TIME_SHOW_APP_OPEN, 15);
    }

    /**
     * The config is kept as a string; callers compare text, not a boolean.
     */
    public static void putConfigMoregame(Context context, String config){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CONFIG_MORE_GAME, config);
        editor.apply();
    }
    public static String getConfigMoregame(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to the text "false", not to a boolean false.
        return sp.getString(CONFIG_MORE_GAME, "false");
    }

    /**
     * Overwrites the stored count; adding or spending gems means reading with getGems first and
     * writing the new total.
     */
    public static void putGems(Context context, int gems){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(GEMS, gems);
        editor.apply();
    }
    public static int getGems(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return sp.getInt(GEMS, 0);
    }

    public static void setSubscription(Context context, boolean isSubscription){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SUBSCRIPTION, isSubscription);
        editor.apply();
    }
    public static boolean isSubscription(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to false when no subscription state has been saved.
        return sp.getBoolean(KEY_SUBSCRIPTION, false);
    }

    public static int getRateApp(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Returns 0 until putRateApp stores a value.
        return sp.getInt(KEY_RATE_APP,0);
    }

    public static void putRateApp(Context context, int value){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_RATE_APP, value);
        editor.apply();
    }

    public static void putRemoveAds(Context context, boolean isRemove){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_REMOVE_ADS, isRemove);
        editor.apply();
    }
    public static boolean isRemoveAds(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Defaults to false, so ads are treated as not removed on a fresh install.
        return sp.getBoolean(KEY_REMOVE_ADS, false);
    }


}
