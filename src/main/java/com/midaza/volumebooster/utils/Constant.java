/*
 * Holds app-wide constants, a double-click guard, a fixed list of music apps and Firebase event
 * logging. Each logged event carries the number of days since first open and the device SDK level.
 * The first-open date is stored once, as a yyyy-MM-dd string, in a private SharedPreferences file;
 * getDistanceDay writes it on the first call when it is absent and then measures from it.
 * lastClickTime is shared mutable state read and written only by isDoubleClick.
 */
package com.midaza.volumebooster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.model.MusicAppModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Constant {
    /**
     * Name of the private SharedPreferences file that holds the first-open date.
     */
    public static final String EVENT_PRE = "bcvbcbshghc";
    public static final String ADS_VIEW_INTER_GG = "ads_view_inter_gg";
    /**
     * Epoch milliseconds of the last click accepted by isDoubleClick; 0 means none yet, so the
     * first call always passes.
     */
    public static long lastClickTime = 0;
    public static final String DATE_OPEN_FIRST_APP = "bcvbccbcbd";
    public static final String FORMAT_ONLY_DATE = "dd-MM-yyyy";
    /**
     * Pattern used both to store the first-open date and to parse it back, so the two must stay
     * the same.
     */
    public static final String FORMAT_DATE_TODAY = "yyyy-MM-dd";
    public static final String FORMAT_TIME_DETAIL = "dd MMM yyyy 'at' hh:mm:ss a";
    public static final String FORMAT_ONLY_HOUR_2="HH:mm:ss";
    public static final String FORMAT_ONLY_HOUR_3="mm:ss";
    public static final String HOUR_MINUTE ="HH:mm";
    /**
     * Keys of the two parameters that pushEventFirebase adds to every event.
     */
    public static final String DATE = "date";
    public static final String SDK_INT = "version_sdk";

    public static final String ACTION_LANGUAGE_CHANGED = "action_language_changed";
    public static final String INTENT_SET_LOCALE = "intent_set_locale";
    public static final String POSITION = "position";
    public static final String ID = "id";
    /**
     * Returns true when called within 1000 ms of the last accepted click; with clicks at t, t+600
     * and t+1200 ms the second returns true and the third returns false, because the window counts
     * from t.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            return true;
        }
        // Only accepted clicks move the reference time, so rapid repeated taps cannot keep
        // extending the window.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Each entry holds an id, a display name, a package name and an icon drawable; the ids run 1
     * to 23 in array order.
     */
    public static MusicAppModel[] arrMusicApp={
            new MusicAppModel(1,"Youtube Music", "com.google.android.apps.youtube.music", R.drawable.music_1),
            new MusicAppModel(2,"Spotify", "com.spotify.music", R.drawable.music_2),
            new MusicAppModel(3,"Amazon Music", "com.amazon.mp3", R.drawable.music_3),
            new MusicAppModel(4,"Deezer", "deezer.android.app", R.drawable.music_4),
            new MusicAppModel(5,"Music Player", "com.jrtstudio.music", R.drawable.music_5),
            new MusicAppModel(6,"Samsung Music", "com.sec.android.app.music", R.drawable.music_6),
            new MusicAppModel(7,"Mi Music", "com.miui.player", R.drawable.music_7),
            new MusicAppModel(8,"Play Music", "musicplayer.hdvideoplayer.backgroundmusic", R.drawable.music_8),
            new MusicAppModel(9,"Music Player", "media.music.musicplayer", R.drawable.music_9),
            new MusicAppModel(10,"Musixmatch music", "com.musixmatch.android.lyrify", R.drawable.music_10),
            new MusicAppModel(11,"Music Player", "com.tbig.playerprotrial", R.drawable.music_11),
            new MusicAppModel(12,"Poweramp Music", "com.maxmpz.audioplayer", R.drawable.music_12),
            new MusicAppModel(13,"Music", "com.sonyericsson.music", R.drawable.music_13),
            new MusicAppModel(14,"Sony | Music Center", "com.sony.songpal", R.drawable.music_14),
            new MusicAppModel(15,"NhacCuaTui", "ht.nct", R.drawable.music_15),
            new MusicAppModel(16,"SoundCloud", "com.soundcloud.android", R.drawable.music_16),
            new MusicAppModel(17,"Music Player", "com.gspro.music.mp3player", R.drawable.music_17),
            new MusicAppModel(18,"Mp3 Player", "media.music.musicplayer.mp3player", R.drawable.music_18),
            new MusicAppModel(19,"Lark Player", "com.dywx.larkplayer", R.drawable.music_19),
            new MusicAppModel(20,"Hash Player", "com.hashmusic.musicplayer", R.drawable.music_20),
            new MusicAppModel(21,"Music Player", "com.musicplayer.playermusic", R.drawable.music_21),
            new MusicAppModel(22,"Zing MP3", "com.zing.mp3", R.drawable.music_22),
            new MusicAppModel(23,"Music Player", "com.shaiban.audioplayer.mplayer", R.drawable.music_23)
    };

    /**
     * An empty key skips the custom parameter; a null key throws on equals, which the catch
     * swallows, so that event is not logged.
     */
    public static void pushEventFirebase(Context context,
                                         String event, String key, String value) {
        try {
            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            if (!key.equals("")) {
                bundle.putString(key, value);
            }
            // getDistanceDay can write the first-open date as a side effect, so the first event
            // logged on a fresh install reports day 1.
            bundle.putString(DATE, "" + getDistanceDay(context));
            bundle.putString(SDK_INT, "" + Build.VERSION.SDK_INT);
            mFirebaseAnalytics.logEvent(event, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes today's date only when none is stored, so the first-open date never changes once set.
     */
    public static void putDateOpenFirst(Context context) {
        SharedPreferences pre = context.getSharedPreferences(EVENT_PRE, Context.MODE_PRIVATE);
        String date = pre.getString(DATE_OPEN_FIRST_APP, "");
        if (date.equals("")) {
            SharedPreferences.Editor editor = pre.edit();
            // SimpleDateFormat here uses the device's default locale and time zone.
            date = new SimpleDateFormat(FORMAT_DATE_TODAY).format(new Date());
            editor.putString(DATE_OPEN_FIRST_APP, date);
            // commit writes synchronously, so a getDateOpenFirst right after this sees the new
            // value.
            editor.commit();
        }
    }

    /**
     * Returns an empty string when no first-open date has been stored.
     */
    public static String getDateOpenFirst(Context context) {
        SharedPreferences pre = context.getSharedPreferences(EVENT_PRE, Context.MODE_PRIVATE);
        return pre.getString(DATE_OPEN_FIRST_APP, "");
    }

    /**
     * Returns 1 on the first-open day and one more for each later day; it returns 0 if parsing
     * fails or the stored date is after today.
     */
    public static int getDistanceDay(Context context) {
        int result = 0;
        try {
            String dateOpenFirst = Constant.getDateOpenFirst(context);
            // On a fresh install this stores today, so the difference below is 0 and the result is
            // 1.
            if (dateOpenFirst.equals("")) {
                putDateOpenFirst(context);
                dateOpenFirst = Constant.getDateOpenFirst(context);
            }
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TODAY);
            String strDateNow = sdf.format(new Date());

            // Both values are parsed with the same date-only pattern, so each is local midnight
            // and the difference holds whole days, apart from daylight-saving shifts.
            Date firstOpenDate = sdf.parse(dateOpenFirst);
            Date todayDate = sdf.parse(strDateNow);

            /*in milliseconds*/
            long diff = todayDate.getTime() - firstOpenDate.getTime();

            // A negative difference, such as after the device clock moves back, leaves the result
            // at 0; a first open three days ago gives 3 days rounded, plus 1, so 4.
            if (diff >= 0) {
                // Rounded to whole days, so a DST-shortened day such as 23 h still counts as one.
                result = (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
