/*
 * Checks the rules behind ad pacing, open-day counting, volume clamping, the two preset stores,
 * band labels, the ad-container check and event counters. Each test writes through the app's own
 * helpers and reads back through them, against the preferences, SQLite database and audio service
 * that Robolectric provides. Setup idles the main looper and resets the interstitial and its
 * showing flag, both static on MainActivity, so no test sees another test's ad state.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midaza.volumebooster.activity.BaseActivity;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.database.ModeEqualizerDatabase;
import com.midaza.volumebooster.database.ModeVolumeDatabase;
import com.midaza.volumebooster.fragment.equalize_effect.Tab4Fragment;
import com.midaza.volumebooster.model.EqualizerModel;
import com.midaza.volumebooster.model.VolumeModeModel;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.MySetting;
import com.midaza.volumebooster.utils.VolumeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The rules the jobs rest on: ad pacing, day counting, clamping, storage, labels, counters. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One day in milliseconds, used to shift the stored first-open date by whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle(); // Remote Config defaults (10/15/10 s) are stored
        MainActivity.ggInterstitialAd = null;
        MainActivity.isShowInter = false;
    }

    @Test
    public void cooldownsAreConsumedAndEachExpiresOnItsOwnTime() {
        // The first call of each check returns true and starts its cooldown, so an immediate
        // repeat returns false.
        assertTrue(MySetting.isShowInterAdsAfterTime(app));
        assertFalse(MySetting.isShowInterAdsAfterTime(app));
        assertTrue(MySetting.isShowBetweenAdAfterTime(app));
        assertFalse(MySetting.isShowBetweenAdAfterTime(app));
        assertTrue(MySetting.isShowInterAppOpenAfterTime(app));
        assertFalse(MySetting.isShowInterAppOpenAfterTime(app));

        // A zero interval frees only the ads check; the other two stay blocked on their own
        // intervals, so the three cooldowns are independent.
        MySetting.setTimeShowAds(app, 0);
        assertTrue(MySetting.isShowInterAdsAfterTime(app));
        assertFalse(MySetting.isShowBetweenAdAfterTime(app));
        assertFalse(MySetting.isShowInterAppOpenAfterTime(app));
        MySetting.setTimeBetweenAds(app, 0);
        assertTrue(MySetting.isShowBetweenAdAfterTime(app));
        assertFalse(MySetting.isShowInterAppOpenAfterTime(app));
        MySetting.setTimeShowAppOpen(app, 0);
        assertTrue(MySetting.isShowInterAppOpenAfterTime(app));
    }

    @Test
    public void interstitialOutcomesAndClickPacing() {
        // Zero intervals keep the pacing checks from blocking the calls below.
        MySetting.setTimeShowAds(app, 0);
        MySetting.setTimeBetweenAds(app, 0);
        // A one-element array lets the anonymous ad count its show calls.
        final int[] shown = {0};
        InterstitialAd loaded = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        };
        // The loading dialog's duration; idling this long lets the delayed show and finish run.
        Duration wait = Duration.ofMillis(EnableMultiDex.timeLoadingProgress);

        MainActivity.ggInterstitialAd = loaded;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 1: an ad is loaded, so it shows after the loading delay, and the activity then
        // finishes because the flag is true.
        assertEquals(1, MainActivity.showInterstitial(a, true));
        assertFalse(a.isFinishing()); // shown and finished after the loading dialog
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertEquals(1, shown[0]);
        assertTrue(a.isFinishing());

        MainActivity.ggInterstitialAd = null;
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 2: nothing is loaded, so nothing shows, and with false the activity stays open.
        assertEquals(2, MainActivity.showInterstitial(b, false));
        assertFalse(b.isFinishing());

        MySetting.putRemoveAds(app, true);
        MainActivity.ggInterstitialAd = loaded;
        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 3: ads are removed, so the loaded ad is never shown and the activity finishes at
        // once.
        assertEquals(3, MainActivity.showInterstitial(c, true));
        assertTrue(c.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertEquals(1, shown[0]);

        MySetting.putRemoveAds(app, false);
        Activity d = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> asked = new ArrayList<>();
        // Fifteen clicks with the ad loaded and no finish requested; the ad shows on clicks 3, 6,
        // 9 and 12 only.
        for (int click = 1; click <= 15; click++) {
            int before = shown[0];
            MainActivity.clickToShowInter(d);
            shadowOf(Looper.getMainLooper()).idleFor(wait);
            if (shown[0] > before) {
                asked.add(click);
            }
        }
        assertEquals(Arrays.asList(3, 6, 9, 12), asked);
        assertFalse(d.isFinishing());
    }

    @Test
    public void distanceDayCountsFromFirstOpen() {
        // Uses the app's own date pattern so the written dates match what it stores.
        SimpleDateFormat day = new SimpleDateFormat(Constant.FORMAT_DATE_TODAY);
        // The first call stores today as the first open and counts it as day 1.
        assertEquals(1, Constant.getDistanceDay(app));
        assertEquals(day.format(new Date()), Constant.getDateOpenFirst(app));
        putFirstOpen(day.format(new Date(System.currentTimeMillis() - 2 * DAY)));
        // Counting includes both ends: a first open two days back gives 3.
        assertEquals(3, Constant.getDistanceDay(app));
        putFirstOpen(day.format(new Date(System.currentTimeMillis() + 2 * DAY)));
        // A first-open date in the future gives 0, not a negative count.
        assertEquals(0, Constant.getDistanceDay(app));
    }

    private void putFirstOpen(String date) {
        // commit() writes synchronously, so the next read sees the new date.
        app.getSharedPreferences(Constant.EVENT_PRE, Context.MODE_PRIVATE).edit()
                .putString(Constant.DATE_OPEN_FIRST_APP, date).commit();
    }

    @Test
    public void volumeIsClampedToTheStreamRange() {
        AudioManager am = app.getSystemService(AudioManager.class);
        VolumeHelper helper = new VolumeHelper(app);
        int max = helper.getMaxVolumeMusic();
        helper.setVolumeMusic(max - 1);
        assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Requests outside 0..max are clamped: -3 reads back as 0 and max + 5 as max.
        helper.setVolumeMusic(-3);
        assertEquals(0, helper.getVolumeMusic());
        helper.setVolumeMusic(max + 5);
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeModesSeedInOrderAndUpdateById() {
        // Seeds six modes, which come back in order with ids 1 to 6.
        ModeVolumeDatabase.initDataMode(app);
        ModeVolumeDatabase db = new ModeVolumeDatabase(app);
        List<VolumeModeModel> modes = db.getListModeSound();
        assertEquals(6, modes.size());
        assertEquals(1, modes.get(0).getId());
        assertEquals(40, modes.get(0).getPercent4());
        assertEquals(65, modes.get(1).getPercent1());
        assertEquals(50, modes.get(4).getPercent6());
        assertEquals(6, modes.get(5).getId());

        VolumeModeModel third = modes.get(2);
        third.setPercent3(33);
        // The update is matched by id: only the third mode's third level changes, and the fourth
        // mode keeps 0.
        db.updateModeSound(third);
        modes = db.getListModeSound();
        assertEquals(33, modes.get(2).getPercent3());
        assertEquals(100, modes.get(2).getPercent2());
        assertEquals(0, modes.get(3).getPercent3());
    }

    @Test
    public void equalizerPresetsListNewestFirstUpdateAndDeleteByName() {
        ModeEqualizerDatabase db = new ModeEqualizerDatabase(app);
        db.addNewEqualizer(new EqualizerModel("Rock", 1, 2, 3, 4, 5));
        db.addNewEqualizer(new EqualizerModel("Jazz", 6, 7, 8, 9, 10));
        // Newest first: Jazz, added last, is at index 0.
        List<EqualizerModel> list = db.getListEqualizer();
        assertEquals("Jazz", list.get(0).getName());
        assertEquals("Rock", list.get(1).getName());
        assertEquals(5, list.get(1).getPercent5());

        EqualizerModel rock = list.get(1);
        rock.setPercent1(50);
        // Changes Rock's levels and renames it to Metal in one call; Jazz's values stay as they
        // were.
        db.updateEqualizer(rock, "Metal");
        list = db.getListEqualizer();
        assertEquals("Metal", list.get(1).getName());
        assertEquals(50, list.get(1).getPercent1());
        assertEquals(6, list.get(0).getPercent1());

        // Deletion is by name, which leaves only Metal.
        db.deleteEqualizer("Jazz");
        list = db.getListEqualizer();
        assertEquals(1, list.size());
        assertEquals("Metal", list.get(0).getName());
    }

    @Test
    public void bandLabelsFormatMilliHertz() {
        Tab4Fragment tab = new Tab4Fragment();
        // Under 1000 milliHz the label is empty; 60000 is 60Hz and 14000000 is 14kHz.
        assertEquals("", tab.milliHzToString(999));
        assertEquals("60Hz", tab.milliHzToString(60000));
        assertEquals("14kHz", tab.milliHzToString(14000000));
        // A band joins the labels of its two ends with a hyphen: 910000 gives 910Hz and 14000000
        // gives 14kHz.
        assertEquals("910Hz-14kHz", tab.formatBandLabel(new int[]{910000, 14000000}));
    }

    @Test
    public void adContainerCountsAsEmptyUnlessItHoldsOneOtherView() {
        LinearLayout box = new LinearLayout(app);
        // Counts as empty with no child, one TextView, one LinearLayout or two children; only a
        // single other view, such as one ImageView, counts as filled.
        assertTrue(BaseActivity.isLinearLayoutWithSingleTextView(box));
        box.addView(new TextView(app));
        assertTrue(BaseActivity.isLinearLayoutWithSingleTextView(box));
        box.removeAllViews();
        box.addView(new LinearLayout(app));
        assertTrue(BaseActivity.isLinearLayoutWithSingleTextView(box));
        box.removeAllViews();
        box.addView(new ImageView(app));
        assertFalse(BaseActivity.isLinearLayoutWithSingleTextView(box));
        box.addView(new ImageView(app));
        assertTrue(BaseActivity.isLinearLayoutWithSingleTextView(box));
    }

    @Test
    public void eventCountersAndOpenDays() {
        // Each setter adds one to its own counter, so the counts read back as 1 to 5.
        EventManager.setNumberBanner(app);
        for (int i = 0; i < 2; i++) EventManager.setNumberNative(app);
        for (int i = 0; i < 3; i++) EventManager.setNumberVideo(app);
        for (int i = 0; i < 4; i++) EventManager.setNumberInter(app);
        for (int i = 0; i < 5; i++) EventManager.setNumberAppOpen(app);
        assertEquals(1, EventManager.getNumberBanner(app));
        assertEquals(2, EventManager.getNumberNative(app));
        assertEquals(3, EventManager.getNumberVideo(app));
        assertEquals(4, EventManager.getNumberInter(app));
        assertEquals(5, EventManager.getNumberAppOpen(app));

        // Two pushes on the same day count the day once.
        EventManager.pushEventCampainOpenAppDay(app);
        EventManager.pushEventCampainOpenAppDay(app);
        assertEquals(1, EventManager.getNumberDateOpenApp(app));
        EventManager.setDateOpenApp(app, "2000-01-01"); // as if the last open was another day
        EventManager.pushEventCampainOpenAppDay(app);
        assertEquals(2, EventManager.getNumberDateOpenApp(app));
        // From a count set to 5, a new day raises it to 6, but the next new day leaves it at 6.
        EventManager.setNumberDateOpenApp(app, 5);
        EventManager.setDateOpenApp(app, "2000-01-01");
        EventManager.pushEventCampainOpenAppDay(app);
        assertEquals(6, EventManager.getNumberDateOpenApp(app));
        EventManager.setDateOpenApp(app, "2000-01-01");
        EventManager.pushEventCampainOpenAppDay(app);
        assertEquals(6, EventManager.getNumberDateOpenApp(app));
    }
}
