package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.utils.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the application joins at start: Remote Config defaults and the ad containers. */
@RunWith(RobolectricTestRunner.class)
public class AppWiringTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remoteConfigDefaultsReachTheSettings() {
        // Values from before this start are replaced once the config is activated.
        MySetting.setTimeShowAds(app, 99);
        MySetting.setTimeShowAppOpen(app, 99);
        MySetting.setTimeBetweenAds(app, 99);
        MySetting.putConfigMoregame(app, "[]");
        EnableMultiDex.timeLoadingProgress = 0;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, MySetting.getTimeShowAds(app));
        assertEquals(15, MySetting.getTimeShowAppOpen(app));
        assertEquals(10, MySetting.getTimeBetweenAds(app));
        assertEquals("false", MySetting.getConfigMoregame(app));
        assertEquals(1000, EnableMultiDex.timeLoadingProgress);
        assertEquals(4, Integer.parseInt(SettingConfigs.getInstance().getConfig().getString("config_page_change")));
    }

    @Test
    public void adContainersHideOnceTheirLoadsFail() {
        // The banner's placeholder was put in, then the failed load (and its Unity fallback) hid it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.lnNative2);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
