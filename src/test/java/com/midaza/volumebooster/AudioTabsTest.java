/*
 * Drives MainActivity's pages through their real views under Robolectric and checks the effects:
 * stream volumes in AudioManager, stored settings, preset databases and the audio effect objects.
 * Each test gets a fresh activity from launch(), which first resets static fields that would
 * otherwise carry over between tests in one JVM, then reaches its page through tab(). The
 * RangedEqualizer shadow gives the equalizer a level range so the percent-to-millibel conversion
 * can be checked: a slider at p gives -1500 + 3000 * p / 100 mB.
 */
package com.midaza.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.chibde.visualizer.BaseVisualizer;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.database.ModeEqualizerDatabase;
import com.midaza.volumebooster.database.ModeVolumeDatabase;
import com.midaza.volumebooster.fragment.Tab1Fragment;
import com.midaza.volumebooster.fragment.Tab3Fragment;
import com.midaza.volumebooster.fragment.equalize_effect.Tab4Fragment;
import com.midaza.volumebooster.fragment.equalize_effect.Tab5Fragment;
import com.midaza.volumebooster.fragment.volume_mode.Tab2Fragment;
import com.midaza.volumebooster.model.EqualizerModel;
import com.midaza.volumebooster.model.VolumeModeModel;
import com.midaza.volumebooster.service.VolumeBoosterService;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;
import com.midaza.volumebooster.utils.VolumeBoosterConfig;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/** The five pages of MainActivity: visualizer, volume modes, volume/booster, equalizer, bass (issue 8, jobs 8-12). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTabsTest.RangedEqualizer.class)
public class AudioTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive pause, resume and destroy on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Robolectric's equalizer reports a 0..0 level range; this one reports -1500..1500 mB like a device. */
    @Implements(Equalizer.class)
    public static class RangedEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Matches the level-range query by comparing the request buffer with a four-byte
            // buffer holding PARAM_LEVEL_RANGE in native byte order.
            if (ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, Equalizer.PARAM_LEVEL_RANGE).equals(parameter)) {
                // Answers with two shorts, the minimum level first and then the maximum.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            // Every other parameter keeps Robolectric's usual answer.
            return super.getDefaultParameter(parameter);
        }
    }

    @Before
    public void launch() {
        // These statics outlive each activity, so without the reset a value left by an earlier
        // test could change what a click does here.
        Helper.lastClickTime = 0;
        Tab2Fragment.isClickButton = false;
        MainActivity.ggInterstitialAd = null;
        // setup() runs create, start, post-create and resume, then makes the window visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs whatever the launch posted to the main looper that is already due.
        idle(0);
    }

    private static void idle(long ms) {
        // The main looper's clock moves forward by ms and every task that falls due runs, so
        // idle(1000) plays out a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(Class<T> type) {
        // Searches the activity's attached fragments; the first instance of the type wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        // Fails with the type's name when that page has no attached fragment.
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void visualizerAsksForMicrophoneThenCyclesViewsAndStoresColour() {
        View page = tab(Tab1Fragment.class).getView();
        int[] ids = {R.id.visualizerCircle, R.id.visualizerBar, R.id.visualizerLine, R.id.visualizerLineBar, R.id.visualizerCircleBar};
        // Without RECORD_AUDIO granted, the first step asks for it instead of showing any view.
        page.findViewById(R.id.imgNextVizua).performClick();
        idle(0);
        assertEquals(MainActivity.REQUEST_CODE_PERMISSION_AUDIO, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(-1, visible(page, ids));
        // Denied for good: the activity explains the permission in a dialog.
        main.onRequestPermissionsResult(MainActivity.REQUEST_CODE_PERMISSION_AUDIO,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is recognised by its go-to-settings view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvGoToSettingDialogPermission));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A granted result starts the visualizer straight away.
        main.onRequestPermissionsResult(MainActivity.REQUEST_CODE_PERMISSION_AUDIO,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // shown is the index of the view the page picked once the permission is there.
        int shown = visible(page, ids);
        assertTrue(shown >= 0);
        // Six steps over five views wrap around: with shown 0 the views go 1, 2, 3, 4, 0, 1.
        for (int i = 1; i <= 6; i++) {
            page.findViewById(R.id.imgNextVizua).performClick();
            assertEquals((shown + i) % 5, visible(page, ids));
        }
        page.findViewById(R.id.imgPreVizua).performClick();
        // One step back from shown + 6 lands on shown + 5, the same index mod 5: with shown 0 that
        // is view 0.
        assertEquals((shown + 5) % 5, visible(page, ids));
        // Stepping releases the audio Visualizer of the view shown before.
        assertEquals(1, bound(page, ids));

        page.findViewById(R.id.imgChangeColorVisualizer).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView view = picker.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView);
        int before = MySetting.getColorVisualizer(app);
        // Fires the picker's listener as a user's pick would.
        view.fireColorListener(0xFF123456, true);
        // The picker's colour now differs from the stored one, before anything is saved.
        assertTrue(view.getColor() != before);
        // The positive button stores the colour the picker now holds.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(view.getColor(), MySetting.getColorVisualizer(app));
        // Tearing the activity down must release the remaining Visualizer.
        controller.pause().stop().destroy();
        assertEquals(0, bound(page, ids));
    }

    /** How many of the visualizer views hold an audio Visualizer. */
    private static int bound(View page, int[] ids) {
        int count = 0;
        for (int id : ids) {
            // Each id must point at a BaseVisualizer, or the cast fails the test.
            if (((BaseVisualizer) page.findViewById(id)).getVisualizer() != null) count++;
        }
        return count;
    }

    /** Index of the one visible visualizer, -1 if none; fails if more than one shows. */
    private static int visible(View page, int[] ids) {
        int found = -1;
        for (int i = 0; i < ids.length; i++) {
            if (page.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // A second visible view finds found already set and fails here.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void volumeModeSetsStreamsAndEditsAreSavedOrCancelled() {
        View page = tab(Tab2Fragment.class).getView();
        AudioManager am = (AudioManager) app.getSystemService(AudioManager.class);
        Spinner mode = page.findViewById(R.id.spMode);
        SeekBar ring = page.findViewById(R.id.sbRingControl);
        View save = page.findViewById(R.id.btSaveControl), cancel = page.findViewById(R.id.btCancelControl);
        // Spinner position 2 is stored row 1, as get(1) below reads it: position p maps to row p -
        // 1.
        mode.setSelection(2);
        idle(0);
        // Seeded mode 2 is 65, 40, 20, 40, 20, 40 percent of each stream's maximum.
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM};
        int[] percents = {65, 40, 20, 40, 20, 40};
        for (int i = 0; i < 6; i++) {
            // Integer division truncates: 65 percent of a maximum of 15 is 975 / 100 = 9.
            assertEquals(percents[i] * am.getStreamMaxVolume(streams[i]) / 100, am.getStreamVolume(streams[i]));
        }
        // The slider shows the stored percent, not the stream index.
        assertEquals(40, ring.getProgress());
        assertTrue(ring.isEnabled());
        idle(1000);
        ring.setProgress(70);
        // Moving a slider away from the stored value shows the save button.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(View.GONE, save.getVisibility());
        // A fresh database object reads what save wrote.
        VolumeModeModel stored = new ModeVolumeDatabase(app).getListModeSound().get(1);
        assertEquals(70, stored.getPercent2());
        assertEquals(70 * am.getStreamMaxVolume(AudioManager.STREAM_RING) / 100, am.getStreamVolume(AudioManager.STREAM_RING));

        idle(1000);
        ring.setProgress(10);
        cancel.performClick();
        // Cancel puts the slider back to the saved 70 and leaves the database as it was.
        assertEquals(70, ring.getProgress());
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(70, new ModeVolumeDatabase(app).getListModeSound().get(1).getPercent2());

        // A volume change made elsewhere drops back to "none", which mirrors the streams and locks the sliders.
        am.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle(0);
        // Position 0 is the "none" entry.
        assertEquals(0, mode.getSelectedItemPosition());
        // Volume 1 shown as a percent truncates: with a maximum of 7, 100 / 7 = 14.
        assertEquals(100 / am.getStreamMaxVolume(AudioManager.STREAM_RING), ring.getProgress());
        // On "none" the sliders mirror the streams and cannot be moved.
        assertFalse(ring.isEnabled());
        // Already on "none", where reselecting fires no listener on a device: the next outside
        // change still reloads the sliders.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property makes Robolectric's spinner skip the listener when the same position is
        // selected again, as a device does; finally clears it so it cannot leak into later tests
        // even when an assert fails.
        try {
            am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
            idle(0);
            // At the stream's maximum the slider reads 100.
            assertEquals(100, ring.getProgress());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void volumeSliderAndBoosterService() throws Exception {
        // This page is attached at launch, so no tab click is needed to reach it.
        View page = tab(Tab3Fragment.class).getView();
        AudioManager am = MainActivity.audioManager;
        // A maximum of 15 gives the conversions below easy numbers to check.
        shadowOf(am).setStreamMaxVolume(15);
        SeekBar volume = page.findViewById(R.id.sbVolumeSystem);
        Switch volumeOn = page.findViewById(R.id.swVolumeSystem), boostOn = page.findViewById(R.id.swVolumeBoost);
        volume.setProgress(60);
        // 60 percent of 15 is 900 / 100 = 9.
        assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("60%", ((TextView) page.findViewById(R.id.tvPercentVolumeSystem)).getText().toString());
        assertTrue(volumeOn.isChecked());
        // 5% of 15 truncates to volume 0, which snaps the slider to 0%.
        volume.setProgress(5);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, volume.getProgress());
        assertEquals("0%", ((TextView) page.findViewById(R.id.tvPercentVolumeSystem)).getText().toString());
        assertFalse(volumeOn.isChecked());
        // Resuming shows volume 1 as 6% and does not write 6% of 15, which truncates to 0, back.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // Pausing and resuming makes the page read the stream again.
        controller.pause().resume();
        assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume 1 of 15 is 100 / 15 = 6 percent after truncation.
        assertEquals(6, volume.getProgress());

        // With no music playing, the boost starts the service at once.
        shadowOf(am).setIsMusicActive(false);
        boostOn.performClick();
        // Switching the boost on stores 20 percent.
        assertEquals(20, MySetting.getBoostVolume(app));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VolumeBoosterService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) delivers the captured intent with no flags and start id 1.
        ServiceController<VolumeBoosterService> service = Robolectric.buildService(VolumeBoosterService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(VolumeBoosterService.ID_NOTIFICATION, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" 20%"));
        LoudnessEnhancer loudness = ReflectionHelpers.getField(service.get(), "loudness");
        // Checked within half a millibel of the expected 3200 for a 20 percent boost.
        assertEquals(3200f, loudness.getTargetGain(), 0.5f);
        assertTrue(loudness.getEnabled());

        // The notification's stop action zeroes the boost and ends the service.
        notification.actions[0].actionIntent.send();
        idle(0);
        assertEquals(0, MySetting.getBoostVolume(app));
        assertFalse(boostOn.isChecked());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(VolumeBoosterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // While music plays, boosting pauses it and resumes it a second later before starting the service.
        shadowOf(am).clearDispatchedMediaKeyEvents();
        shadowOf(am).setIsMusicActive(true);
        // The events were cleared just before, so index 0 below is the pause this click sends.
        boostOn.performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, shadowOf(am).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        // During the one-second wait the boost slider is disabled and no service has started yet.
        assertFalse(page.findViewById(R.id.sbVolumeBoost).isEnabled());
        assertNull(shadowOf(app).getNextStartedService());
        idle(1000);
        // After the wait a play key follows the pause, and then the service starts.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, shadowOf(am).getDispatchedMediaKeyEvents().get(1).getKeyCode());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void equalizerPresetsSwitchAndCustomSlider() {
        // The equalizer page is reached through its tab header.
        main.findViewById(R.id.lnTab4Main).performClick();
        idle(0);
        Tab4Fragment tab4 = tab(Tab4Fragment.class);
        View page = tab4.getView();
        Spinner mode = page.findViewById(R.id.spModeEqualizer);
        int[] sliders = {R.id.slider_1, R.id.slider_2, R.id.slider_3, R.id.slider_4, R.id.slider_5};
        // Position 1 is the classical preset, and the stored position follows the spinner.
        mode.setSelection(1);
        idle(0);
        assertEquals(1, VolumeBoosterConfig.getPositionEqualizer(app));
        int[] classical = {66, 66, 60, 60, 45};
        for (int i = 0; i < 5; i++) {
            assertEquals(classical[i], ((SeekBar) page.findViewById(sliders[i])).getProgress());
            // 66 percent gives -1500 + 3000 * 66 / 100 = 480 mB.
            assertEquals(-1500 + 3000 * classical[i] / 100, Tab3Fragment.equalizer.getBandLevel((short) i));
        }

        Switch on = page.findViewById(R.id.switch_button);
        assertTrue(on.isChecked());
        // Off clears the stored flag and disables the shared equalizer.
        on.performClick();
        assertFalse(VolumeBoosterConfig.isTurnOnEqualizer(app));
        assertFalse(Tab3Fragment.equalizer.getEnabled());
        on.performClick();
        assertTrue(VolumeBoosterConfig.isTurnOnEqualizer(app));
        assertTrue(Tab3Fragment.equalizer.getEnabled());
        // Turning it on warns that other equalizers may clash.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvTryWithDefault));

        SeekBar third = page.findViewById(R.id.slider_3);
        third.setProgress(30);
        // setProgress alone ends no touch, so the fragment's release handler is called directly to
        // run its save path.
        tab4.onStopTrackingTouch(third);
        idle(0);
        // Row 0 holds the custom preset: the moved band takes 30 while the others keep the
        // classical values, such as 66 for band 1.
        EqualizerModel custom = new ModeEqualizerDatabase(app).getListEqualizer().get(0);
        assertEquals(30, custom.getPercent3());
        assertEquals(66, custom.getPercent1());
        // Editing a slider moves the spinner and the stored position to 10, the custom preset.
        assertEquals(10, mode.getSelectedItemPosition());
        assertEquals(10, VolumeBoosterConfig.getPositionEqualizer(app));
        assertEquals(30, third.getProgress());
        // 30 percent gives -1500 + 900 = -600 mB on band index 2.
        assertEquals(-1500 + 3000 * 30 / 100, Tab3Fragment.equalizer.getBandLevel((short) 2));

        mode.setSelection(4); // Flat after the custom preset; custom then brings its values back
        idle(0);
        for (int i = 0; i < 5; i++) {
            assertEquals(50, ((SeekBar) page.findViewById(sliders[i])).getProgress());
            // 50 percent is the middle of the range: -1500 + 1500 = 0 mB.
            assertEquals(0, Tab3Fragment.equalizer.getBandLevel((short) i));
        }
        mode.setSelection(10);
        idle(0);
        // Reselecting the custom preset brings back the saved 30.
        assertEquals(30, third.getProgress());
        assertEquals(-1500 + 3000 * 30 / 100, Tab3Fragment.equalizer.getBandLevel((short) 2));

        // Entering the page again makes a new equalizer and releases the one before.
        Equalizer before = Tab3Fragment.equalizer;
        // Stepping to another page and back enters the equalizer page again.
        main.findViewById(R.id.lnTab3Main).performClick();
        main.findViewById(R.id.lnTab4Main).performClick();
        idle(0);
        assertTrue(Tab3Fragment.equalizer.getEnabled());
        // The old equalizer throws IllegalStateException on getEnabled, which shows it was
        // released.
        assertThrows(IllegalStateException.class, before::getEnabled);
    }

    @Test
    public void bassAndVirtualizerSwitchesAndLabels() {
        // Settings are written before the page opens so its first load reads them.
        VolumeBoosterConfig.putPercentBass(app, 35);
        VolumeBoosterConfig.putPercentVirtualizer(app, 70);
        VolumeBoosterConfig.putOnBass(app, false);
        main.findViewById(R.id.lnTab5Main).performClick();
        idle(0);
        Tab5Fragment tab5 = tab(Tab5Fragment.class);
        View page = tab5.getView();
        BassBoost bass = ReflectionHelpers.getField(tab5, "bassBoost");
        assertEquals("35", ((TextView) page.findViewById(R.id.tvPercentBassEffect)).getText().toString());
        assertEquals("70", ((TextView) page.findViewById(R.id.tvPercentVirtualizerEffect)).getText().toString());
        // Stored 35 becomes strength 35 * 10 = 350.
        assertEquals(350, bass.getRoundedStrength());
        Switch bassOn = page.findViewById(R.id.switch_button_bass), virtualizerOn = page.findViewById(R.id.switch_button_Virtualizer);
        assertFalse(bassOn.isChecked());
        assertFalse(bass.getEnabled());
        bassOn.performClick();
        assertTrue(VolumeBoosterConfig.isOnBass(app));
        assertTrue(bass.getEnabled());
        // The virtualizer is already on before its switch is touched.
        assertTrue(Tab3Fragment.virtualizer.getEnabled());
        virtualizerOn.performClick();
        assertFalse(VolumeBoosterConfig.isOnVirtualizer(app));
        assertFalse(Tab3Fragment.virtualizer.getEnabled());

        VolumeBoosterConfig.putPositionEqualizer(app, 7);
        // The broadcast makes the bass page relabel from the stored position, here index 7 of the
        // mode_equalizer array.
        app.sendBroadcast(new Intent(Tab5Fragment.CHANGE_MODE_EQUALIZER));
        idle(0);
        assertEquals(app.getResources().getStringArray(R.array.mode_equalizer)[7],
                ((TextView) page.findViewById(R.id.tvStateEqualizerEffect)).getText().toString());

        // Entering the page again releases the bass boost and virtualizer made before.
        Virtualizer virtualizer = Tab3Fragment.virtualizer;
        main.findViewById(R.id.lnTab4Main).performClick();
        main.findViewById(R.id.lnTab5Main).performClick();
        idle(0);
        // The new virtualizer starts disabled, matching the off setting stored above.
        assertFalse(Tab3Fragment.virtualizer.getEnabled());
        // Both effects made on the first visit now throw, so they were released.
        assertThrows(IllegalStateException.class, bass::getEnabled);
        assertThrows(IllegalStateException.class, virtualizer::getEnabled);
    }
}
