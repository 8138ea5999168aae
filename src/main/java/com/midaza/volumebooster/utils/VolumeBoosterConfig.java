/*
 * Persists audio-effect settings, namely bass and virtualizer strength, the chosen equalizer
 * position and on/off flags for each effect, in a preferences file kept separate from MySetting's.
 * Unlike MySetting, every setter here uses commit(), which writes to disk before returning and
 * reports whether the write succeeded. Until something is stored, the effects read as on, the
 * strengths as 50 and the equalizer position as 0.
 */
package com.midaza.volumebooster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VolumeBoosterConfig {

    /**
     * Preferences file for effect settings only; renaming it resets all effects to their defaults.
     */
    public static final String SETTINGS = "yyyhghgf";

    public static final String KEY_PERCENT_BASS = "vmvbmghgjfg";
    public static final String KEY_ON_BASS = "jfjbnmbnm";
    public static final String KEY_PERCENT_VIRTUALIZER = "dghdfhnjvb";
    public static final String KEY_ON_VIRTUALIZER = "hfghfgjmvbm";

    public static final String KEY_POSITION_EQUALIZER = "jfggfghfgh";
    public static final String KEY_ON_EQUALIZER = "ryegyrtyt";



    public static int getPercentBass(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Returns 50 until a value is stored; putPercentBass stores whatever int it is given
        // without range checks.
        return sp.getInt(KEY_PERCENT_BASS, 50);
    }

    /**
     * commit() blocks the calling thread on the disk write and returns false if it failed, letting
     * the caller react; the other put methods follow the same pattern.
     */
    public static boolean putPercentBass(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_PERCENT_BASS, value);
        return editor.commit();
    }

    public static boolean isOnBass(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Bass boost reads as enabled until putOnBass(false) is saved.
        return sp.getBoolean(KEY_ON_BASS, true);
    }
    public static boolean putOnBass(Context context, boolean on) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_ON_BASS, on);
        return editor.commit();
    }


    public static int getPercentVirtualizer(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Same 50 default as bass; the value is stored unchecked.
        return sp.getInt(KEY_PERCENT_VIRTUALIZER, 50);
    }
    public static boolean putPercentVirtualizer(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_PERCENT_VIRTUALIZER, value);
        return editor.commit();
    }

    public static boolean isOnVirtualizer(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Virtualizer reads as enabled until turned off.
        return sp.getBoolean(KEY_ON_VIRTUALIZER, true);
    }
    public static boolean putOnVirtualizer(Context context, boolean on) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_ON_VIRTUALIZER, on);
        return editor.commit();
    }




    public static int getPositionEqualizer(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Equalizer position 0 is used when nothing has been saved.
        return sp.getInt(KEY_POSITION_EQUALIZER, 0);
    }

    public static boolean putPositionEqualizer(Context context, int value){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_POSITION_EQUALIZER, value);
        return editor.commit();
    }

    public static boolean isTurnOnEqualizer(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Equalizer reads as enabled by default.
        return sp.getBoolean(KEY_ON_EQUALIZER, true);
    }

    public static boolean putTurnOnEqualizer(Context context, boolean on){
        SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_ON_EQUALIZER, on);
        return editor.commit();
    }

}
