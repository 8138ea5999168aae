/*
 * Robolectric tests for four secondary screens: the our-apps list, the VIP purchase screen, the
 * music-player chooser and the push-notification service. The our-apps list is built from a JSON
 * config stored through MySetting. The chooser is fed fake installed packages. Each test builds
 * its activity or service, drains the main looper with idle() so posted work runs, then checks
 * views, toasts, stored settings, started intents or posted notifications. setUp resets the static
 * click timestamps and interstitial fields, because statics keep their values from one test to the
 * next.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.volumebooster.activity.ChooseMusicAppActivity;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.OurAppActivity;
import com.midaza.volumebooster.activity.VipActivity;
import com.midaza.volumebooster.controller.ReceiverNoti;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.PurchaseInfo;

/** Issue 8, jobs 15-18: our apps, VIP, choosing the music player, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {
    /**
     * Robolectric application, used as the Context for MySetting and for the package-manager
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task currently queued on the main looper, so posted callbacks such as billing
     * results and list updates finish before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        idle(); // Remote Config defaults reach MySetting before the test writes its own values
        // Zeroing both click timestamps lets the first click in a test pass the double-tap guard.
        Constant.lastClickTime = 0;
        Helper.lastClickTime = 0;
        // Clears interstitial state an earlier test may have left in MainActivity's statics.
        MainActivity.ggInterstitialAd = null;
        MainActivity.isShowInter = false;
    }

    @Test
    public void ourAppsListsConfiguredAppsAndToggles() {
        // With no config stored, the screen shows the no-data view and hides the list container.
        OurAppActivity off = Robolectric.buildActivity(OurAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.lnNoData).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.lnMoregame).getVisibility());

        // Two entries, the second not live; the count of 2 below shows that entries that are not
        // live are still listed.
        MySetting.putConfigMoregame(app, "[{\"name\":\"App A\",\"pathImage\":\"\",\"packageName\":\"a.a\","
                + "\"stateInstall\":\"Install\",\"isLive\":true},{\"name\":\"App B\",\"pathImage\":\"\","
                + "\"packageName\":\"b.b\",\"stateInstall\":\"Soon\",\"isLive\":false}]");
        OurAppActivity a = Robolectric.buildActivity(OurAppActivity.class).setup().get();
        // Lets the adapter bind and lay out its rows so getChildAt finds them.
        idle();
        RecyclerView rv = a.findViewById(R.id.rvListMoregame);
        View noData = a.findViewById(R.id.lnNoData);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Child 1 is the second JSON entry, so rows keep config order.
        assertEquals("App B", ((TextView) rv.getChildAt(1).findViewById(R.id.tvTitleItemMoreGame)).getText().toString());
        assertEquals(View.GONE, noData.getVisibility());

        // Each click flips the toggle: first click hides the list, shows no-data and sets the
        // label to "Expand"; the second click restores both views and sets it back to "Hide".
        TextView toggle = a.findViewById(R.id.tvHideMoreGame);
        toggle.performClick();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("Expand", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("Hide", toggle.getText().toString());
    }

    @Test
    public void vipSelectsPlanReportsUnpaidThenPaidAndCloses() {
        MySetting.setSubscription(app, true); // a lapsed subscription is cleared by the product list
        MySetting.putRemoveAds(app, true);
        // The 1-month plan is highlighted at start; selecting the yearly plan turns it on and both
        // others off, read through the drawable resource each background was created from.
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        View m1 = a.findViewById(R.id.fr1Month), m6 = a.findViewById(R.id.fr6Months), y1 = a.findViewById(R.id.fr1Year);
        assertEquals(R.drawable.ic_vip_on, shadowOf(m1.getBackground()).getCreatedFromResId());
        y1.performClick();
        assertEquals(R.drawable.ic_vip_on, shadowOf(y1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_vip_off, shadowOf(m1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_vip_off, shadowOf(m6.getBackground()).getCreatedFromResId());

        idle(); // the product list arrives
        // The product list has already arrived, so the purchase is passed on to the store.
        a.findViewById(R.id.btPurchase).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // the store is asked, no "not ready" toast
        // Lets the failed billing result post its toast.
        idle();
        assertEquals("Unable to process billing. Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(MySetting.isSubscription(a));
        assertFalse(MySetting.isRemoveAds(a));
        a.findViewById(R.id.btRestore).performClick(); // the store found no purchase
        assertEquals("You have never bought a Premium Package!", ShadowToast.getTextOfLatestToast());
        assertFalse(MySetting.isSubscription(a));
        // The manage button opens a subscriptions URL built from the first subscription id and the
        // app's package name.
        a.findViewById(R.id.btManageSub).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions?sku=" + a.getString(R.string.ID_SUBSCRIPTION_1)
                + "&package=" + a.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // Calls the billing callback directly: buying the first subscription sets both flags, and
        // the gem count is 200 afterwards.
        a.onProductsPurchased(Collections.singletonList(new PurchaseInfo(a.getString(R.string.ID_SUBSCRIPTION_1))));
        assertTrue(MySetting.isSubscription(a));
        assertTrue(MySetting.isRemoveAds(a));
        assertEquals(200, MySetting.getGems(a));
        // Flags are cleared, then a fetch reporting the third subscription is fed in; restore now
        // succeeds and sets both flags, unlike the earlier restore with nothing fetched.
        MySetting.setSubscription(app, false);
        MySetting.putRemoveAds(app, false);
        a.onPurchasedProductsFetched(ProductType.SUBSCRIPTION, Collections.singletonList(new PurchaseInfo(a.getString(R.string.ID_SUBSCRIPTION_3))));
        a.findViewById(R.id.btRestore).performClick();
        assertEquals("Restore Premium Package Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(MySetting.isSubscription(a));
        assertTrue(MySetting.isRemoveAds(a));

        // The cancel icon finishes the screen.
        a.findViewById(R.id.imgCancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void chooseMusicAppListsInstalledPlayersAndStoresAlways() {
        // Installs two entries of the music-app table as fake launchable packages.
        install(Constant.arrMusicApp[1].getPackageName());
        install(Constant.arrMusicApp[11].getPackageName());
        ChooseMusicAppActivity a = Robolectric.buildActivity(ChooseMusicAppActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rvListMoregame);
        // Only installed players are listed, so 2 rows.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 shows table entry 11, after entry 1, so the list keeps table order.
        View row = rv.getChildAt(1);
        assertEquals(Constant.arrMusicApp[11].getName(),
                ((TextView) row.findViewById(R.id.tvNameMusicApp)).getText().toString());

        // "Always" stores the app's id as default, launches that package and finishes the chooser.
        row.findViewById(R.id.tvAlwaysMusicApp).performClick();
        assertEquals(Constant.arrMusicApp[11].getId(), MySetting.getMusicAppDefault(a));
        assertEquals(Constant.arrMusicApp[11].getPackageName(), shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(a.isFinishing());
    }

    /**
     * Registers the package plus a MAIN/LAUNCHER activity under it, so a launch-intent lookup for
     * the package resolves; the ".Main" class name is arbitrary.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void pushMessagePostsNotificationOpeningMain() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A start intent with only a data extra posts no notification.
        Robolectric.buildService(ReceiverNoti.class, new Intent().putExtra("k", "data only"))
                .create().startCommand(0, 1);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Title and body extras under the notification keys do produce one notification.
        Intent push = new Intent().putExtra("gcm.notification.title", "Hello").putExtra("gcm.notification.body", "Louder");
        // A distinct start id (2) runs a second start on a fresh service.
        Robolectric.buildService(ReceiverNoti.class, push).create().startCommand(0, 2);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Louder", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
