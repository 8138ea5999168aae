/*
 * Walks the first-run path by building each screen from the intent the previous one started,
 * clicking its buttons and reading the next start from the application shadow. The splash decides
 * where to go from stored state: whether permissions are held, whether the tutorial was seen and
 * whether a language was chosen. A later splash start therefore depends on the clicks made before
 * it, and the steps within a test must run in order. Permissions are granted on the shadow
 * application before any screen that needs them is built, and the main looper is idled so that
 * posted work runs before the checks.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.PermissionRequireActivity;
import com.midaza.volumebooster.activity.SelectLanguageActivity;
import com.midaza.volumebooster.activity.SplashActivity;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Issue 8, jobs 1-4: splash, permission gate, tutorial and language choice. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The two runtime permissions the gate asks for, in the order it asks;
     * permissionScreenRequestsThenStartsOnceGranted compares the requested array to this one
     * position by position.
     */
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The interstitial is static on MainActivity and outlives each test's activities, so it is
        // cleared before every test.
        MainActivity.ggInterstitialAd = null;
        // Runs the work that application start-up posted to the main looper before any screen is
        // built.
        idle();
    }

    private static void idle() {
        // Runs only the tasks due now on the paused main looper; the clock does not advance, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the splash with the intent; returns what it hands over to after its delay. */
    private Intent next(Intent intent) {
        // setup() takes the splash through create, start and resume, which is where it schedules
        // its delayed hand-over.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the looper clock three seconds so the delayed hand-over runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // Pops the oldest start not yet read, so every start must be read in the step that makes
        // it or a later read returns a stale one.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> type, Intent intent) {
        // Compares only the target class; a null component would throw, so the intent must name
        // its class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstStartGoesThroughEveryScreenAndSecondStartOpensMain() {
        // Starts from the manifest's launcher intent, which proves the splash is the launch
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertScreen(SplashActivity.class, launch);
        Intent intent = next(launch);
        // No permissions are held yet, so the splash stops at the gate.
        assertScreen(PermissionRequireActivity.class, intent);

        // Granted before the gate is built, so it opens in its granted state and start leads on.
        shadowOf(app).grantPermissions(PERMS);
        Activity gate = Robolectric.buildActivity(PermissionRequireActivity.class, intent).setup().get();
        gate.findViewById(R.id.startPermission).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        // The gate hands back to the splash, which then chooses the next screen again.
        assertScreen(SplashActivity.class, intent);
        intent = next(intent);
        assertScreen(TutorialActivity.class, intent);

        ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
        tutorial.get().findViewById(R.id.btSkip).performClick();
        // Tears the tutorial down fully; the tutorial flag must be set by the end of its
        // lifecycle.
        tutorial.pause().stop().destroy();
        assertTrue(MySetting.isShowTutorial(app));
        intent = shadowOf(app).getNextStartedActivity();
        // Started without the extra "id", skip leads on to the language screen.
        assertScreen(SelectLanguageActivity.class, intent);

        Activity language = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        language.findViewById(R.id.btContinue).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertScreen(MainActivity.class, intent);
        assertTrue(language.isFinishing());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.viewPager));

        // A second launcher start, with permissions held and the tutorial and language passed,
        // goes straight to main.
        assertScreen(MainActivity.class, next(launch));
        // Every start opened the splash, but the open-day campaign counts the day once.
        assertEquals(1, EventManager.getNumberDateOpenApp(app));
    }

    @Test
    public void permissionScreenRequestsThenStartsOnceGranted() {
        // No intent and no permissions, so the gate shows grant and hides start.
        ActivityController<PermissionRequireActivity> controller =
                Robolectric.buildActivity(PermissionRequireActivity.class).setup();
        PermissionRequireActivity gate = controller.get();
        View grant = gate.findViewById(R.id.permission_ok);
        View start = gate.findViewById(R.id.startPermission);
        assertEquals(View.VISIBLE, grant.getVisibility());
        assertEquals(View.GONE, start.getVisibility());

        grant.performClick();
        // Clicking grant requests both permissions in one call; the shadow records the request
        // without any system dialog.
        assertArrayEquals(PERMS, shadowOf(gate).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(PERMS);
        // Granting on the shadow does not notify the activity, so a pause and resume makes it
        // check again and swap the two buttons.
        controller.pause().resume();
        assertEquals(View.GONE, grant.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertScreen(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }

    /** Back is refused; a denial explains by toast while a rationale applies, else by dialog. */
    private void rationale(boolean show) {
        // Sets the rationale answer for every permission the gate asks for; the gate consults this
        // answer when a request is denied.
        for (String p : PERMS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
        }
    }

    @Test
    public void permissionDenialExplainsAndBackStays() {
        PermissionRequireActivity gate = Robolectric.buildActivity(PermissionRequireActivity.class).setup().get();
        // Back is swallowed, so the gate cannot be left without the permissions.
        gate.onBackPressed();
        assertFalse(gate.isFinishing());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        rationale(true);
        // Delivers the denial straight to the callback with the gate's own request code.
        gate.onRequestPermissionsResult(PermissionRequireActivity.MY_PERMISSIONS_REQUEST, PERMS, denied);
        assertEquals(gate.getString(R.string.permisstion), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        rationale(false);
        gate.onRequestPermissionsResult(PermissionRequireActivity.MY_PERMISSIONS_REQUEST, PERMS, denied);
        // With no rationale, the same denial opens a dialog instead of a toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tutorialPagesThroughToStart() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        Button btNext = tutorial.findViewById(R.id.btNext);
        // Three clicks move from page 0 to page 3, and the button reads Next on each of the first
        // three pages.
        for (int i = 0; i < 3; i++) {
            assertEquals("Next", btNext.getText().toString());
            btNext.performClick();
        }
        assertEquals(3, ((ViewPager) tutorial.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Start", btNext.getText().toString());
        // On the last page skip is disabled and back is ignored, so Start is the only way on.
        assertFalse(tutorial.findViewById(R.id.btSkip).isEnabled());
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());

        btNext.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertScreen(SelectLanguageActivity.class, intent);
        // Without its own extra the tutorial is on the first-run path and passes "id" true on; for
        // the language screen that value leads on to main.
        assertTrue(intent.getBooleanExtra("id", false));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tutorialFromMainLeavesWithoutLanguageScreen() {
        // Here "id" true marks a tutorial opened from inside the app, so skip only finishes it.
        Intent intent = new Intent(app, TutorialActivity.class).putExtra("id", true);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.btSkip).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds the language screen, optionally taps a row, then presses continue; a negative row
     * skips the tap and keeps the preselected language.
     */
    private SelectLanguageActivity pickAndContinue(Intent intent, int row) {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        // Lets the list's posted work run so rows are bound before one is looked up.
        idle();
        if (row >= 0) {
            RecyclerView rv = activity.findViewById(R.id.rvNation);
            rv.scrollToPosition(row);
            // Scrolls and lays out again so the holder for the target row exists; an unlaid row
            // would return no holder here.
            rv.layout(0, 0, rv.getWidth(), rv.getHeight());
            rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ln_nation).performClick();
        }
        activity.findViewById(R.id.btContinue).performClick();
        return activity;
    }

    @Test
    public void languageChoiceIsStoredAndApplied() {
        Intent intent = new Intent(app, SelectLanguageActivity.class).putExtra("id", true);
        // Row 1 is Spanish, as the stored value and the applied locale both show.
        SelectLanguageActivity activity = pickAndContinue(intent, 1);
        assertEquals(app.getString(R.string.es), MySetting.getLanguage(app));
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertScreen(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * From the settings a new language restarts through the splash, straight to a new main built
     * in it; a later launcher start, with the device's locale again, applies it anew.
     */
    @Test
    public void languageChangedFromSettingsRestartsThroughSplash() {
        // No extra marks the settings path; row 8 is Russian.
        SelectLanguageActivity activity = pickAndContinue(new Intent(app, SelectLanguageActivity.class), 8);
        assertEquals(app.getString(R.string.ru), MySetting.getLanguage(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertScreen(SplashActivity.class, intent);
        assertTrue(intent.getBooleanExtra("intent_set_locale", false));
        assertTrue(activity.isFinishing());

        // Granted first, since without permissions the splash would route to the gate.
        shadowOf(app).grantPermissions(PERMS);
        intent = next(intent);
        assertScreen(MainActivity.class, intent);
        // Main starts as the root of a fresh task, replacing the main built in the old language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertMainTitle("Режимы громкости", intent);

        // Puts the device back to US English; the next line proves app resources now resolve in
        // English.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals("Volume Modes", app.getString(R.string.main_2));
        // Marks the tutorial as seen so the launcher start reaches main.
        MySetting.setShowTutorial(app, true);
        // Main is still built in Russian, so the stored choice is applied over the device locale.
        assertMainTitle("Режимы громкости", next(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    private void assertMainTitle(String title, Intent intent) {
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(title, ((TextView) main.findViewById(R.id.tvTab2Main)).getText().toString());
    }

    /** Continue without a new pick leaves the language as it was (from settings: closes). */
    @Test
    public void unchangedLanguageFromSettingsJustCloses() {
        // Row 0 is the current English, so continue from settings starts nothing and only
        // finishes.
        SelectLanguageActivity activity = pickAndContinue(new Intent(app, SelectLanguageActivity.class), 0);
        assertEquals("English", MySetting.getLanguage(app));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
