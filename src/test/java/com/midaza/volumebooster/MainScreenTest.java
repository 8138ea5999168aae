/*
 * Robolectric tests of MainActivity: the tab row, the navigation drawer, back presses with the
 * exit panel, the media buttons with their no-music dialog, and the daily gem reward. launch()
 * builds the activity and drains startup work. idle(ms) advances the fake clock so delayed
 * callbacks fire, settle() steps the drawer animation by hand, and bg() reports which drawable
 * resource a background came from. Tests read MainActivity's static viewPager and audioManager, so
 * they need launch() to have run first. reset() clears the click guard and the interstitial, and
 * drains leftover main-looper tasks before each test.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.midaza.volumebooster.activity.ChooseMusicAppActivity;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.OurAppActivity;
import com.midaza.volumebooster.activity.PolicyActivity;
import com.midaza.volumebooster.activity.RateUsActivity;
import com.midaza.volumebooster.activity.SelectLanguageActivity;
import com.midaza.volumebooster.activity.SettingActivity;
import com.midaza.volumebooster.activity.VipActivity;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** MainActivity: tabs, drawer, back/exit panel, media buttons and the daily gem (issue 8, jobs 5-7). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Zero lets the first click pass the one-second double-tap guard.
        Constant.lastClickTime = 0;
        MainActivity.ggInterstitialAd = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch() {
        // setup() drives create, start and resume; the idle that follows runs work posted during
        // startup, such as the daily-gem dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Robolectric does not draw, so the drawer's slide is driven through its per-frame computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 30 rounds of 20 ms give 600 ms of simulated time, each round followed by one scroll
        // step.
        for (int i = 0; i < 30; i++) {
            idle(20);
            drawer.computeScroll();
        }
    }

    private static int bg(View view) {
        // Resource id the background drawable was inflated from, used to tell plain from selected
        // icons.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabRowsSwitchPageHighlightAndTitle() {
        MainActivity a = launch();
        int[] rows = {R.id.lnTab1Main, R.id.lnTab2Main, R.id.lnTab3Main, R.id.lnTab4Main, R.id.lnTab5Main};
        int[] icons = {R.id.imgTab1Main, R.id.imgTab2Main, R.id.imgTab3Main, R.id.imgTab4Main, R.id.imgTab5Main};
        int[] plain = {R.drawable.ic_tab_1, R.drawable.ic_tab_2, R.drawable.ic_tab_3, R.drawable.ic_tab_4, R.drawable.ic_tab_5};
        int[] selected = {R.drawable.ic_tab_1_selected, R.drawable.ic_tab_2_selected, R.drawable.ic_tab_3_selected,
                R.drawable.ic_tab_4_selected, R.drawable.ic_tab_5_selected};
        int[] titles = {R.string.main_1, R.string.main_2, R.string.main_3, R.string.main_4, R.string.main_5};
        // The activity opens on index 2, the third tab.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        // For each tab t: click its row, check page t and its title, and check that only icon t
        // shows its selected drawable.
        for (int t = 0; t < 5; t++) {
            a.findViewById(rows[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(t, MainActivity.viewPager.getCurrentItem());
            assertEquals(a.getString(titles[t]), ((TextView) a.findViewById(R.id.tvTitleMail)).getText().toString());
            for (int i = 0; i < 5; i++) {
                assertEquals(i == t ? selected[i] : plain[i], bg(a.findViewById(icons[i])));
            }
        }
        // The third tab's icon has its own listener.
        a.findViewById(R.id.imgTab3Main).performClick();
        // The third tab's icon selects page 2 and keeps its selected drawable.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_tab_3_selected, bg(a.findViewById(R.id.imgTab3Main)));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity a = launch();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // items and screens are parallel arrays; policy and terms both open PolicyActivity and
        // differ only in the boolean "id" extra.
        int[] items = {R.id.nav_setting, R.id.nav_vip, R.id.nav_policy, R.id.nav_term, R.id.nav_tip, R.id.nav_ourapp,
                R.id.nav_rate_us, R.id.nav_language};
        Class<?>[] screens = {SettingActivity.class, VipActivity.class, PolicyActivity.class, PolicyActivity.class,
                TutorialActivity.class, OurAppActivity.class, RateUsActivity.class, SelectLanguageActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when the item was handled.
            assertTrue(nav.getMenu().performIdentifierAction(items[i], 0));
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (items[i] == R.id.nav_term) {
                // The default passed is true, so reading false proves the terms item sets the
                // extra explicitly.
                assertFalse(started.getBooleanExtra("id", true));
            }
            if (items[i] == R.id.nav_policy) {
                assertTrue(started.getBooleanExtra("id", true));
            }
        }
    }

    @Test
    public void backClosesDrawerThenTogglesExitPanel() {
        MySetting.putRateApp(app, 4);
        MainActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        View panel = a.findViewById(R.id.lnDialogExitApp);
        // The first tab row opens the drawer from the start edge.
        a.findViewById(R.id.lnTab0Main).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it: no exit panel and no activity started.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the drawer closed, back shows the exit panel within 200 ms; the next back hides it
        // at once.
        a.onBackPressed();
        idle(200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        a.onBackPressed();
        idle(200);
        // Cancel hides the panel without finishing; Yes finishes the activity.
        a.findViewById(R.id.tvCancelExitApp).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        idle(200);
        a.findViewById(R.id.tvYesExitApp).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mediaButtonsSendKeysAndOfferPlayerWhenSilent() {
        MainActivity a = launch();
        AudioManager am = MainActivity.audioManager;
        shadowOf(am).setIsMusicActive(false);
        // Dialog count before the clicks, so only new dialogs are counted.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.btPlayMain).performClick();
        // A second tap within a second is ignored.
        a.findViewById(R.id.btNextMusicMain).performClick();
        // At 2400 ms no dialog yet; by 2600 ms the no-music dialog is showing, so it appears
        // between the two.
        idle(2400);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        idle(200);
        Dialog noMusic = ShadowDialog.getLatestDialog();
        assertTrue(noMusic.isShowing());
        // OK starts the generic music-player action and dismisses the dialog.
        noMusic.findViewById(R.id.tvOk).performClick();
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(noMusic.isShowing());

        shadowOf(am).setIsMusicActive(true);
        // Each click timestamp is cleared so all three presses pass the double-tap guard.
        Constant.lastClickTime = 0;
        a.findViewById(R.id.btPlayMain).performClick();
        Constant.lastClickTime = 0;
        a.findViewById(R.id.btNextMusicMain).performClick();
        Constant.lastClickTime = 0;
        a.findViewById(R.id.btPreMusicMain).performClick();
        idle(3000);
        // While music is active, no new dialog follows.
        assertEquals(noMusic, ShadowDialog.getLatestDialog());
        // Traced order: the silent play press sent PLAY, then with music active play sent PAUSE,
        // then NEXT and PREVIOUS; the ignored next press sent nothing.
        int[] codes = {KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        List<KeyEvent> sent = shadowOf(am).getDispatchedMediaKeyEvents();
        assertEquals(codes.length, sent.size());
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], sent.get(i).getKeyCode());
            // Each press sends exactly one key-down event.
            assertEquals(KeyEvent.ACTION_DOWN, sent.get(i).getAction());
        }
    }

    @Test
    public void withoutGenericPlayerOkFallsBackToInstalledAppsOrToast() {
        MainActivity a = launch();
        shadowOf(MainActivity.audioManager).setIsMusicActive(false);
        // Makes startActivity fail for intents no installed activity handles, so the generic
        // player intent cannot open.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.btPlayMain).performClick();
        idle(2500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // With no player available, OK shows a toast and starts nothing.
        assertEquals(a.getString(R.string.not_find_music_player), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once a player package is installed, tapping the song name opens the chooser screen.
        PackageInfo player = new PackageInfo();
        player.packageName = "com.spotify.music";
        shadowOf(app.getPackageManager()).installPackage(player);
        Constant.lastClickTime = 0;
        a.findViewById(R.id.tvNameSongMain).performClick();
        assertEquals(ChooseMusicAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstOpenOfTheDayAddsOneGem() {
        MainActivity a = launch();
        // The first launch of the day adds one gem, shown in the drawer header and in the "Daily
        // Rewards" dialog.
        assertEquals(1, MySetting.getGems(app));
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals("1", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvGemsMain)).getText().toString());
        Dialog gems = ShadowDialog.getLatestDialog();
        assertTrue(gems.isShowing());
        assertEquals("1", ((TextView) gems.findViewById(R.id.tvGems)).getText().toString());
        assertEquals("Daily Rewards", ((TextView) gems.findViewById(R.id.tvTitleDialogGems)).getText().toString());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second launch the same day adds no gem and shows no new dialog.
        launch();
        assertEquals(1, MySetting.getGems(app));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
