/*
 * Collects unrelated static utilities used across the app: custom dialogs that embed a native ad
 * and open system settings, a scan of device audio that merges MediaStore rows with MP3 files from
 * one folder, time and progress conversions for playback, ringtone assignment through MediaStore
 * and RingtoneManager, size formatting, and intents for sharing, mail, SMS, store pages and web
 * search. Helper's own methods are all static and work on the Context or Activity passed in; the
 * only mutable shared field is lastClickTime, read and written by isDoubleClick. Many methods
 * catch every exception and fall back to a log line, a toast, false, or an empty or partial result
 * rather than throwing.
 */
package com.midaza.volumebooster.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.model.MusicModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Helper {
    /**
     * Holds the time in milliseconds of the last click that isDoubleClick let through; it starts
     * at 0, so the first call always passes.
     */
    public static long lastClickTime;
    /**
     * Throttles clicks app-wide: returns true (ignore) when less than 1000 ms passed since the
     * last accepted click. A rejected call does not move lastClickTime, so the window is measured
     * from the last accepted click; with acceptance at t=0, calls at 400 and 900 ms are rejected
     * and one at 1000 ms is accepted.
     */
    public static boolean isDoubleClick() {
       long currentTime = System.currentTimeMillis();
       if (currentTime - lastClickTime < 1000) {
          return true;
       }
       lastClickTime = currentTime;
       return false;
    }

    /**
     * Shows a cancelable dialog with a native ad in its lnNative container and two actions. OK
     * dismisses and then asks MainActivity for an interstitial; the other action opens the system
     * audio effect panel only when an activity resolves it, and leaves the dialog open.
     */
    public static void showDialogDuplicateEqualizer(Activity mActivity){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_error_equalizer, null);

        TextView tvOk = dialogView.findViewById(R.id.tvOk);
        TextView tvTryWithDefault = dialogView.findViewById(R.id.tvTryWithDefault);
        LinearLayout mlinearlayout = dialogView.findViewById(R.id.lnNative);
        Ads.initNativeGgAdx(mlinearlayout, mActivity, true, true);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setView(dialogView);
        final AlertDialog alert = dialogBuilder.create();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // The interstitial is requested after dismiss so the ad is not shown over the
                // dialog.
                Helper.showInter(mActivity, false);
            }
        });

        tvTryWithDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                try{
                    Intent eqIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    // When nothing resolves the intent, no activity starts and no toast appears;
                    // the toast only covers an exception thrown while starting.
                    if ((eqIntent.resolveActivity(mActivity.getPackageManager()) != null))
                        mActivity.startActivity(eqIntent);
                } catch(Exception e){
                    Helper.showToast(mActivity, "No Audio Effect found", true);
                }
            }
        });
        alert.show();
    }

    /**
     * Paints the current text with a horizontal-diagonal gradient that runs from x 0 to the
     * measured text width and from y 0 to the text size.
     */
    public static void setGradientTextView(TextView textView){
        try{
            // The width comes from the text present now, so the method must run after setText;
            // later text changes keep the old gradient span.
            float measuredWidth = textView.getPaint().measureText(textView.getText().toString());
            // With null positions the three colors are spaced evenly, at 0, 0.5 and 1; CLAMP
            // repeats the edge colors beyond the span.
            Shader shader = new LinearGradient(0.0f, 0.0f,
                    measuredWidth,
                    textView.getTextSize(), new int[]{Color.parseColor("#EA24FF"),Color.parseColor("#3761DD"),Color.parseColor("#00E0FF")}, (float[]) null, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(shader);
        }catch (Exception e){
        }
    }

    public static void showInter(Activity mActivity, boolean isExit){
        MainActivity.showInterstitial(mActivity, isExit);
    }

    /**
     * Reports only the GPS provider, so network-based location being on still returns false.
     */
    public static boolean isGPSEnabled(Context mContext){
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showToast(Context mContext, String message, boolean isShortTime){
        if(isShortTime){
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void myLog(String message){
        Log.d("myLog", message);
    }

    /**
     * Shows a non-cancelable dialog with the given title and message, a native ad, and a settings
     * button tinted with the user's theme color; only the two buttons close it.
     */
    public static void showDialogRequestPermission(Activity mActivity, String title, String message){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_request_permission, null);

        TextView tvTitleDialogPermission = dialogView.findViewById(R.id.tvTitleDialogPermission);
        TextView tvMessageDialogPermission = dialogView.findViewById(R.id.tvMessageDialogPermission);
        TextView tvGoToSettingDialogPermission = dialogView.findViewById(R.id.tvGoToSettingDialogPermission);
        tvGoToSettingDialogPermission.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mActivity, getColorTheme(mActivity))));

        TextView tvLaterDialogPermission = dialogView.findViewById(R.id.tvLaterDialogPermission);

        LinearLayout mlinearlayout = dialogView.findViewById(R.id.lnNative);
        Ads.initNativeGgAdx(mlinearlayout, mActivity, true, true);

        tvTitleDialogPermission.setText(title);
        tvMessageDialogPermission.setText(message);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final AlertDialog alert = dialogBuilder.create();

        tvLaterDialogPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        tvGoToSettingDialogPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings, where the user can grant the
                // permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                mActivity.startActivity(intent);
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same layout as showDialogRequestPermission but without the ad or the themed tint, and its
     * settings button targets the all-files-access screen.
     */
    public static void showDialogPermissionManageAllFiles(Activity context, String title, String message){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_request_permission, null);

        TextView tvTitleDialogPermission = dialogView.findViewById(R.id.tvTitleDialogPermission);
        TextView tvMessageDialogPermission = dialogView.findViewById(R.id.tvMessageDialogPermission);
        TextView tvGoToSettingDialogPermission = dialogView.findViewById(R.id.tvGoToSettingDialogPermission);
        TextView tvLaterDialogPermission = dialogView.findViewById(R.id.tvLaterDialogPermission);

        tvTitleDialogPermission.setText(title);
        tvMessageDialogPermission.setText(message);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final AlertDialog alert = dialogBuilder.create();

        tvLaterDialogPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        tvGoToSettingDialogPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // First tries the per-app all-files-access page addressed by a package: URI.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
                    context.startActivity(intent);
                } catch (Exception ex) {
                    // If that start throws, falls back to the general all-files-access list
                    // without a package URI, where the user picks the app.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    context.startActivity(intent);
                }
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Builds the song list from MediaStore external audio sorted by title ascending, keeping only
     * rows whose file path contains ".mp3" in any letter case, then appends the files found by
     * getListMusicZingMp3. Any exception is logged and the method returns whatever was collected
     * up to that point, possibly an empty list.
     */
    public static ArrayList<MusicModel> getListMusic(Context context) {
        ArrayList<MusicModel> listMusic = new ArrayList<>();
        try {
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = context.getContentResolver();

            String TITLE = MediaStore.Audio.Media.TITLE;
            String ARTIST = MediaStore.Audio.Media.ARTIST;
            String ALBUM = MediaStore.Audio.Media.ALBUM;
            String PATH = MediaStore.Audio.Media.DATA;
            String ALBUM_ID = MediaStore.Audio.Media.ALBUM_ID;
            String ARTIST_ID = MediaStore.Audio.Media.ARTIST_ID;
            String DURATION = MediaStore.Audio.Media.DURATION;
            String _ID = MediaStore.Audio.Media._ID;

            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            Cursor cur = cr.query(uri, null, null, null, sortOrder);


            int titleColumn = cur.getColumnIndex(TITLE);
            int artistColumn = cur.getColumnIndex(ARTIST);
            int albumColumn = cur.getColumnIndex(ALBUM);
            int pathColumn = cur.getColumnIndex(PATH);
            int albumIdColumn = cur.getColumnIndex(ALBUM_ID);
            int artistIdColumn = cur.getColumnIndex(ARTIST_ID);
            int durationColumn = cur.getColumnIndex(DURATION);
            int idColumn = cur.getColumnIndex(_ID);

            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        String albumTemp = null;
                        String pathTemp = cur.getString(pathColumn);
                        // The test is a substring match, so a path such as "a.mp3.bak" would also
                        // pass.
                        if(pathTemp.toLowerCase().contains(".mp3")){
                            albumTemp = cur.getString(albumColumn);
                            String pathSongTemp = cur.getString(pathColumn);
                            String titleSongTemp = cur.getString(titleColumn);
                            String artistTemp = cur.getString(artistColumn);
                            int albumID = cur.getInt(albumIdColumn);
                            // The album art URI is derived from the album id rather than read from
                            // the cursor, so it is set even when no art exists for that album.
                            String uriAlbumTemp = getAlbumArtUri(albumID).toString();
                            MusicModel musicModel = new MusicModel();
                            musicModel.setTitle(titleSongTemp);
                            musicModel.setArtist(artistTemp);
                            musicModel.setAlbum(albumTemp);
                            musicModel.setPath(pathSongTemp);
                            musicModel.setAlbumArtPath(uriAlbumTemp);
                            listMusic.add(musicModel);
                        }
                    }

                    while (cur.moveToNext());

                }
                cur.close();
            }
            // Songs from the folder scan are appended after the sorted MediaStore rows, so the
            // combined list is not sorted as a whole; a file indexed by MediaStore that also sits
            // in that folder appears twice.
            ArrayList<MusicModel> listTemp = getListMusicZingMp3(context);
            listMusic.addAll(listTemp);
        } catch (Exception e) {
            myLog(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return listMusic;
    }

    public static Uri getAlbumArtUri(long albumId)
    {
        // Appends the album id as the last path segment of the album art content URI, so id 42
        // yields that URI ending in "/42".
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Lists the MP3 files directly inside MEDIA_PATH (no subfolders) and turns each into a
     * MusicModel with a fixed artist and album label and no album art.
     */
    public static ArrayList<MusicModel> getListMusicZingMp3(Context context){
        ArrayList<MusicModel> listMusic_zing = new ArrayList<>();
        try{
            File sddir = new File(MEDIA_PATH);
            // listFiles returns null when the folder is missing or unreadable; the resulting
            // exception is caught and an empty list is returned.
            if(sddir.listFiles(new FileExtensionFilter()).length > 0){
                for (File file : sddir.listFiles(new FileExtensionFilter())) {
                    MusicModel musicModel_zing = new MusicModel();
                    // Drops the last four characters, the extension the filter guarantees, so
                    // "song.mp3" becomes title "song".
                    musicModel_zing.setTitle(file.getName().substring(0, file.getName().length()-4));
                    musicModel_zing.setPath(file.getPath());
                    musicModel_zing.setArtist("Zing Mp3");
                    musicModel_zing.setAlbum("Zing Mp3");
                    listMusic_zing.add(musicModel_zing);
                }
            }
        }catch (Exception ex){
            // ignore
        }
        return listMusic_zing;
    }

    public static final String MEDIA_PATH = "/sdcard/Zing MP3";

    /**
     * Formats a duration as [h:]m:ss with hours only when nonzero and minutes not zero-padded:
     * 65,000 ms gives "1:05" and 3,725,000 ms gives hours 1, minutes 2, seconds 5, so "1:2:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is divided into whole minutes, truncating the leftover
        // seconds.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    /**
     * Sends the file with a chooser as audio; on Android 7.0 and later the file is exposed through
     * the FileProvider whose authority is the file_provider string, below that as a file URI.
     */
    public static void shareMp3(Context context, String filePath) {
        try {
            Uri sharedFile = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sharedFile = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), new File(filePath));
            } else {
                sharedFile = Uri.fromFile(new File(filePath));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharedFile);
            // The read grant lets the receiving app open the content URI; NEW_TASK allows starting
            // from a non-activity context.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, "Share music file"));
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Works in whole seconds, so 30,500 ms of 120,900 ms becomes 30 of 120 and returns 25. When
     * totalDuration is under 1000 ms the divisor is 0: a zero current gives NaN, returned as 0,
     * and a positive one gives Infinity, returned as Integer.MAX_VALUE.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage in whole seconds: progress 50 of 185,000 ms uses 185 s,
     * gives 92 s after truncation and returns 92,000 ms.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Assigns the file as the default ringtone; from Android 6.0 on this needs the WRITE_SETTINGS
     * grant, so without it the method only shows a dialog offering the system screen, and the user
     * has to trigger the call again after granting.
     */
    public static void setRingTone(Context mcontext, String path){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setSoundFile(mcontext, RingtoneManager.TYPE_RINGTONE, new File(path));
        } else {
            if (Settings.System.canWrite(mcontext)) {
                setSoundFile(mcontext, RingtoneManager.TYPE_RINGTONE, new File(path));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setTitle(R.string.write_setting);
                builder.setIcon(R.drawable.icon);
                builder.setMessage(R.string.write_setting_2);
                // add the buttons
                builder.setNegativeButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // create and show the dialog
                builder.show();
            }
        }
    }

    /**
     * Inserts the file into MediaStore flagged for one role and makes the new row the system
     * default for that type; any type other than ringtone or notification is flagged as alarm.
     */
    public static void setSoundFile(Context mcontext, int type, File new_ringtone){
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, new_ringtone.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, new_ringtone.length());
            values.put(MediaStore.Audio.Media.ARTIST, mcontext.getString(R.string.app_name));

            boolean is_alarm = false;
            boolean is_notification = false;
            boolean is_ringtone = false;

            if(type == RingtoneManager.TYPE_RINGTONE){
                is_ringtone = true;
            }
            else if (type ==RingtoneManager.TYPE_NOTIFICATION){
                is_notification = true;
            }else{
                is_alarm = true;
            }
            values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
            values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(new_ringtone.getAbsolutePath());
            ContentResolver mResolver = mcontext.getContentResolver();
            // Removes any earlier row with the same file path so repeated calls do not leave
            // duplicate MediaStore entries for the file.
            mResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{new_ringtone.getAbsolutePath()});
            try {
                // If insert or setting the default fails, the error is ignored and no success
                // toast shows; a failed insert leaves the current default in place.
                Uri ringtoneUri = mResolver.insert(uri, values);
                if (ringtoneUri != null) {
                    RingtoneManager.setActualDefaultRingtoneUri(mcontext, type, ringtoneUri);
                    Toast.makeText(mcontext, R.string.app_success, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts names ending in exactly ".mp3" or ".MP3"; mixed case such as ".Mp3" is rejected.
     */
    public static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".mp3") || name.endsWith(".MP3"));
        }
    }

    /**
     * Returns true only for PERMISSION_GRANTED; denial or any exception during the check yields
     * false.
     */
    public static boolean isGrantPermssion(Context context, String permission){
        try{
            int grant = ActivityCompat.checkSelfPermission(context, permission);
            if(grant == PackageManager.PERMISSION_GRANTED){
                return  true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Compares the screen-size bits of screenLayout, so large and xlarge screens count as tablets
     * and small or normal ones do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Copies with a fixed clip label and reports the outcome both by toast and by the return
     * value.
     */
    public static boolean copyToClipboard(Context context, String code) {
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copy text", code));
            Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "Copied to clipboard fail!!!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Same copy with a different clip label; failure is only logged, with no toast and no result.
     */
    public static void copyToClipboard(String text, Context context) {
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Your OTP", text));
            Toast.makeText(context, "copied", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("xxxxxx", "error: copyToClipboard");
        }
    }

    /**
     * Compares calendar days as dd-MM-yyyy strings in the default time zone, so any two instants
     * on the same local day match.
     */
    public static boolean isToday(long l) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String today = simpleDateFormat.format(new Date());
        return simpleDateFormat.format(new Date(l)).equals(today);
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String formatDateToday(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    public static String formatDateToday(String format, long mili) {
        return new SimpleDateFormat(format).format(new Date(mili));
    }

    /**
     * The subject is the app label resource; the text is prefixed with an empty string so a null
     * text becomes "null".
     */
    public static void shareContentText(Context context, String text) {
        int label = context.getApplicationInfo().labelRes;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(label));
        share.putExtra(Intent.EXTRA_TEXT, "" + text);
        context.startActivity(Intent.createChooser(share, "Share code"));
    }

    /**
     * Shares the store address built from the PLAY_STORE_APP_URL string followed by this app's
     * package name.
     */
    public static void shareApp(Context context) {
        int label = context.getApplicationInfo().labelRes;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(label));
        String link = context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, " " + link);
        context.startActivity(Intent.createChooser(share, "Share Appp"));
    }

    public static void shareText(Context context, String text) {
        int label = context.getApplicationInfo().labelRes;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(label));
        share.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, "Share content"));
    }

    /**
     * Uses the active network's connected state only; no active network or any exception gives
     * false, and actual internet reachability is not tested.
     */
    public static boolean isConnectedInternet(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = true;
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected())
                isConnected = false;
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * colorRes is a color resource id, resolved through ContextCompat, not a color value.
     */
    public static void setColorStatusBarWithColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The translucent status flag must be off for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Maps the stored theme setting to a color resource: values 1 to 7 pick their matching color
     * and any other value, including unset, falls to color_theme_8.
     */
    public static int getColorTheme(Context context) {
        if (MySetting.getThemeColor(context) == 1)
            return R.color.color_theme_1;
        if (MySetting.getThemeColor(context) == 2)
            return R.color.color_theme_2;
        if (MySetting.getThemeColor(context) == 3)
            return R.color.color_theme_3;
        if (MySetting.getThemeColor(context) == 4)
            return R.color.color_theme_4;
        if (MySetting.getThemeColor(context) == 5)
            return R.color.color_theme_5;
        if (MySetting.getThemeColor(context) == 6)
            return R.color.color_theme_6;
        if (MySetting.getThemeColor(context) == 7)
            return R.color.color_theme_7;
        return R.color.color_theme_8;
    }

    /**
     * Same as setColorStatusBarWithColor with the color taken from getColorTheme.
     */
    public static void setColorStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, getColorTheme(activity)));
    }

    /**
     * Tries the store app's publisher search first; if no app handles the market scheme, opens the
     * web developer page from the PLAY_STORE_DEV_URL string instead.
     */
    public static void callPublisherPlayStore(Context context, String publisherName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherName)));
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.PLAY_STORE_DEV_URL) + publisherName)));
            return;
        }
    }

    public static void feedback(Context context) {
        context.startActivity(createEmailIntent(context));
    }

    /**
     * Prefers a mailto SENDTO intent with subject and body encoded into the URI, which only mail
     * apps handle; if none resolves, returns a text/plain SEND chooser carrying the same address,
     * subject and body as extras.
     */
    public static Intent createEmailIntent(Context context) {
        String email = context.getString(R.string.EMAIL_DEVELOPER);
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode(email) + "?subject=" + Uri.encode("FeedBack from Android") + "&body=" + Uri.encode("Content : ")));
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
            return intent;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack from Android");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Content : ");
        return Intent.createChooser(sendIntent, "send feedback for developer");
    }

    /**
     * Same flow as the one-argument overload with caller-supplied address, subject and body.
     */
    public static Intent createEmailIntent(Context context, String email, String subject, String body) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
            return intent;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(sendIntent, "send feedback for developer");
    }

    public static void sendMessage(Context context, String phoneNumber, String message) {
        try {
            // Opens the messaging app on the given number with the text prefilled; the user still
            // has to send it.
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("sms_body", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Send Message Fail!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any installed package, enabled or not, returns true; a missing one returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    public static boolean openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A null launch intent means the package is absent or has no launcher activity, which
            // returns false.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads a text asset and joins its lines with no separators, so "a\nb" comes back as "ab". Any
     * error is swallowed and the text read so far, possibly empty, is returned.
     */
    public static String readFromfile(String raw_filename, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().getAssets().open(raw_filename);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line;
                if ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (inputStream != null)
                    inputStream.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return stringBuilder.toString();
    }

    public static void callPlayStore(Context context, String appIdOrUrl) {
        if (appIdOrUrl.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appIdOrUrl)));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appIdOrUrl)));
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appIdOrUrl)));
            return;
        }
    }

    /**
     * Picks the unit by log base 1024 and divides by that power: 1536 gives index 1 and 1.5, so
     * "1.5 KB/s". Zero or negative sizes return "0 B/s".
     */
    public static String getFileSize(long size) {
        if (size <= 0L)
            return "0 B/s";
        String[] units = new String[5];
        units[0] = "B/s";
        units[1] = "KB/s";
        units[2] = "MB/s";
        units[3] = "GB/s";
        units[4] = "TB/s";
        int i = (int)(Math.log10(size) / Math.log10(1024.0D));
        DecimalFormat df = new DecimalFormat("#,##0.##");
        return df.format(size / Math.pow(1024.0D, i)) + " " + units[i];
    }

    /**
     * Same scale as getFileSize without the per-second suffix, so 1,048,576 gives "1 MB".
     */
    public static String getFileSize_2(long size){

        if(size <= 0){
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int)(Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Uses base 1000 steps and the label at the computed index of a list that starts at KHz.
     */
    public static String getFileSize_3(long frequency){

        if(frequency <= 0){
            return "0 Hz";
        }
        String[] units = new String[]{"KHz", "MHz", "GHz", "THz"};
        int digitGroups = (int)(Math.log10(frequency) / Math.log10(1000));
        return new DecimalFormat("#,##0.##").format(frequency / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
    }

    public static void searchOnWeb(Context context, String query) {
        try {
            // The query is URI-encoded so spaces and symbols survive in the q parameter.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.pl/search" + "?q=" + Uri.encode(query)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder lies under the app's private files directory; callers create it when needed.
     */
    public static String getDirPathDownloaded(Context mcontext){
        return mcontext.getFilesDir().getAbsolutePath()  + "/qrcode";
    }

    public static void playVideo(Context context, File file) {
        try {
            // The file path is parsed directly as the URI and the type set to video, with the
            // choice of player left to the system.
            Uri uri = Uri.parse(file.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the send intent directly with no chooser; isVideo chooses video or audio type, and
     * the text carries the app name and its store address.
     */
    public static boolean shareVideoFile(Context context, File file, boolean isVideo) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (isVideo) {
                intent.setType("video/*");
            } else {
                intent.setType("audio/*");
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file) : Uri.fromFile(file));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean shareImageFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file) : Uri.fromFile(file));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds one URI per file in list order, by FileProvider on Android 7.0 and later and as file
     * URIs below that, and sends them together.
     */
    public static boolean shareMultiImageFile(Context context, ArrayList<File> files) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName());
            ArrayList<Uri> uris = new ArrayList<Uri>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (int i = 0; i < files.size(); i++) {
                    uris.add(FileProvider.getUriForFile(context, context.getString(R.string.file_provider), files.get(i)));
                }
            } else {
                for (int i = 0; i < files.size(); i++) {
                    uris.add(Uri.fromFile(files.get(i)));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the view's drawing cache as a JPEG at quality 100 to one fixed file name, so each call
     * overwrites the previous image, then shares it through a chooser.
     */
    public static void sharePicturePNG(Context context, ImageView imageView) {
        try {
            imageView.setDrawingCacheEnabled(true);
            File dir = new File(getDirPathDownloaded(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Bitmap bitmap = imageView.getDrawingCache();
            File imageFile = new File(dir + "/" + "image_code" + ".jpg");
            myLog(imageFile.getAbsolutePath());
            // Only IOException is handled here, and sharing still proceeds after it; a null
            // drawing cache throws elsewhere and ends the method through the outer catch without
            // sharing.
            try {
                imageFile.createNewFile();
                FileOutputStream ostream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("xxxx", e.getMessage());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(context, context.getString(R.string.file_provider), new File(imageFile.getPath())) : Uri.fromFile(new File(imageFile.getPath())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "Share Code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibrates for 200 ms when isShort is true, otherwise 500 ms, using VibrationEffect on Android
     * 8.0 and later and the older duration call below that.
     */
    public static void vibrate(Context context, boolean isShort) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isShort) {
                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else if (isShort) {
                v.vibrate(200);
            } else {
                v.vibrate(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
