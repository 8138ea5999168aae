/*
 * Exercises the settings screen and the screens it opens by clicking their views and reading back
 * stored preferences and started intents. Starts made through the settings activity are read from
 * its own shadow, and starts made through the application context are read from the application
 * shadow. The main looper is idled in setup, and again after clicks whose effect is posted, such
 * as the exit rating closing main.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.OurAppActivity;
import com.midaza.volumebooster.activity.PolicyActivity;
import com.midaza.volumebooster.activity.RateUsActivity;
import com.midaza.volumebooster.activity.SelectLanguageActivity;
import com.midaza.volumebooster.activity.SettingActivity;
import com.midaza.volumebooster.activity.ThemeActivity;
import com.midaza.volumebooster.activity.VipActivity;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Issue 8, jobs 13-14: settings and the theme, rate-us and policy screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.ggInterstitialAd = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an activity through its full start-up lifecycle; a null intent gives the activity's
     * default launch intent.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void vibrateSwitchAndMusicAppReset() {
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        // Installs a music player package so that the stored default, index 2, resolves to an
        // installed app and its name is shown.
        shadowOf(app.getPackageManager()).installPackage(spotify);
        MySetting.setMusicAppDefault(app, 2);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();

        View vibrate = settings.findViewById(R.id.swVibrate);
        // Each click flips the stored vibrate flag, which starts out on.
        vibrate.performClick();
        assertFalse(MySetting.isVibrate(app));
        vibrate.performClick();
        assertTrue(MySetting.isVibrate(app));

        TextView name = settings.findViewById(R.id.tvNameMusic);
        assertEquals("Spotify", name.getText().toString());
        // Reset stores 0 and hides the name.
        settings.findViewById(R.id.tvReset).performClick();
        assertEquals(0, MySetting.getMusicAppDefault(app));
        assertEquals(View.GONE, name.getVisibility());

        // A default whose app is gone is dropped when the screen comes back.
        MySetting.setMusicAppDefault(app, 3);
        // Resume checks the stored index 3 again; its app is not installed, so it falls back to 0.
        controller.pause().resume();
        assertEquals(0, MySetting.getMusicAppDefault(app));
        assertEquals(View.GONE, name.getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity settings = start(SettingActivity.class, null);
        // Rows and expected screens pair by index; privacy and terms both open PolicyActivity and
        // differ only in the extra "id".
        int[] rows = {R.id.lnColorApp, R.id.lnVip, R.id.lnRateUs, R.id.lnPrivacy, R.id.lnTermOfUse,
                R.id.lnTip, R.id.lnMoreApp, R.id.lnSelectLanguage};
        Class<?>[] screens = {ThemeActivity.class, VipActivity.class, RateUsActivity.class, PolicyActivity.class,
                PolicyActivity.class, TutorialActivity.class, OurAppActivity.class, SelectLanguageActivity.class};
        Intent[] started = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // Read from the settings shadow because these starts go through the activity.
            started[i] = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        assertTrue(started[3].getBooleanExtra("id", false));
        // A default of true proves that terms sets "id" to false rather than leaving it out.
        assertFalse(started[4].getBooleanExtra("id", true));
        // The tutorial gets "id" true, the in-app case that finishes without the language screen.
        assertTrue(started[5].getBooleanExtra("id", false));

        settings.findViewById(R.id.lnShareApp).performClick();
        // Share is wrapped in a chooser; the send intent inside carries the store link followed by
        // the package name.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.PLAY_STORE_APP_URL) + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void themeSwatchIsStoredAndFollowed() {
        ThemeActivity theme = start(ThemeActivity.class, null);
        TextView second = theme.findViewById(R.id.tvTheme2);
        TextView fifth = theme.findViewById(R.id.tvTheme5);
        // Theme 2 is ticked by default; picking 5 stores it, maps it to color_theme_5 and moves
        // the tick.
        assertEquals("\u2713", second.getText().toString());
        fifth.performClick();
        assertEquals(5, MySetting.getThemeColor(app));
        assertEquals(R.color.color_theme_5, Helper.getColorTheme(app));
        assertEquals("\u2713", fifth.getText().toString());
        assertEquals("", second.getText().toString());
    }

    /**
     * Builds the rating screen, sets the bar to the given stars and submits.
     */
    private RateUsActivity rate(Intent intent, float stars) {
        RateUsActivity activity = start(RateUsActivity.class, intent);
        ((RatingBar) activity.findViewById(R.id.rbRateUs)).setRating(stars);
        activity.findViewById(R.id.btSubmitRateUs).performClick();
        return activity;
    }

    @Test
    public void fiveStarsAreStoredAndOpenTheStore() {
        // Five stars are stored, open the store page for this package and close the screen.
        RateUsActivity activity = rate(null, 5);
        assertEquals(5, MySetting.getRateApp(app));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(activity.isFinishing());
    }

    /** No stars keeps the screen; under four stars thanks without the store. */
    @Test
    public void fewStarsStayInApp() {
        RateUsActivity activity = rate(null, 0);
        // Zero stars only shows a toast and keeps the screen.
        assertEquals("Please choose your stars", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((RatingBar) activity.findViewById(R.id.rbRateUs)).setRating(3);
        activity.findViewById(R.id.btSubmitRateUs).performClick();
        // Three stars are stored, open no store and close the screen.
        assertEquals(3, MySetting.getRateApp(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitVariantClosesMainScreen() {
        MainActivity main = start(MainActivity.class, null);
        // Later on the plain rating screen leaves main open.
        start(RateUsActivity.class, null).findViewById(R.id.tvLaterRateUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // With isExit true, submitting also closes main once the looper has run.
        rate(new Intent(app, RateUsActivity.class).putExtra("isExit", true), 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Reads an asset's first line so the shown text can be checked against the file's start.
     */
    private static String firstLine(Activity activity, String asset) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(activity.getAssets().open(asset)))) {
            return in.readLine();
        }
    }

    @Test
    public void policyShowsPrivacyByDefaultAndTermsOnFalse() throws Exception {
        // With no intent the screen shows privacy.
        PolicyActivity privacy = start(PolicyActivity.class, null);
        String text = ((TextView) privacy.findViewById(R.id.tvContentPolicy)).getText().toString();
        assertTrue(text.startsWith(firstLine(privacy, "privacy_policy.txt")));

        // "id" false switches the screen to terms.
        PolicyActivity terms = start(PolicyActivity.class, new Intent(app, PolicyActivity.class).putExtra("id", false));
        assertEquals("Terms of use", ((TextView) terms.findViewById(R.id.tvTitlePolicy)).getText().toString());
        text = ((TextView) terms.findViewById(R.id.tvContentPolicy)).getText().toString();
        assertTrue(text.startsWith(firstLine(terms, "terms_of_use.txt")));
    }
}
