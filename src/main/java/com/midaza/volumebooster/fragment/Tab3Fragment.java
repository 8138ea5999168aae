/*
 * Shows two sliders, each paired with a switch: one sets the music stream volume as 0–100 percent
 * of its maximum, the other sets a boost level stored through MySetting and applied by starting or
 * stopping VolumeBoosterService. A system volume-changed broadcast keeps the volume slider in
 * sync, and the isChangeVolume and isTrackingVolumeSystem flags stop that sync from writing the
 * volume back or fighting a drag. A "stop_action" broadcast zeroes the boost. Both receivers are
 * registered on the host activity in onCreateView and unregistered in onDestroy.
 */
package com.midaza.volumebooster.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseFragment;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.service.VolumeBoosterService;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;
import com.midaza.volumebooster.utils.VolumeHelper;

public class Tab3Fragment extends BaseFragment implements View.OnClickListener {

    SeekBar sbVolumeSystem, sbVolumeBoost;
    TextView tvPercentVolumeBoost, tvPercentVolumeSystem;
    Switch swVolumeSystem, swVolumeBoost;
    public static Equalizer equalizer = null;
    public static Virtualizer virtualizer = null;
    /**
     * Last volume percentage computed by setStatePercentVolume; it is overwritten on every resync.
     */
    int percent = 0;
    VolumeHelper volumeHelper;
    BroadcastReceiver receiverChangeVolume;
    BroadcastReceiver receiverNotify;
    /**
     * One-shot flag: set while the slider is moved to mirror the music volume, so that the
     * onProgressChanged this causes is consumed instead of being written back to AudioManager.
     */
    boolean isChangeVolume = false;
    /**
     * True while the user drags the volume slider; external volume broadcasts are ignored
     * meanwhile so the thumb does not jump under the finger.
     */
    boolean isTrackingVolumeSystem = false;
    KeyEvent downEvent;
    /**
     * Used as both the down time and the event time of the media key events built in changeBoost.
     */
    long eventtime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_3, container, false);
        super.eventFromAds(view);
        volumeHelper = new VolumeHelper(getActivity());
        initView(view);
        // A boost level saved from earlier use is reapplied as soon as the view is created,
        // without waiting for the slider to be touched.
        if(MySetting.getBoostVolume(getActivity()) > 0) {
            startVolumeService();
        }
        receiverNotify = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("stop_action")) {
                   stopBoost();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("stop_action");

        // From API 33 a flag must be passed, and RECEIVER_NOT_EXPORTED keeps this receiver from
        // taking broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiverNotify, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiverNotify, filter);
        }
        return view;
    }

    /**
     * Each view is updated from the value read back after saving zero. setProgress(0) re-enters
     * the boost slider listener, which saves zero again. If the switch was on, turning it off
     * fires its listener, which stops VolumeBoosterService.
     */
    void stopBoost(){
        MySetting.setBoostVolume(getActivity(), 0);
        sbVolumeBoost.setProgress(MySetting.getBoostVolume(getActivity()));
        tvPercentVolumeBoost.setText(MySetting.getBoostVolume(getActivity()) + "%");
        setStateSwitchVolumeBoost(MySetting.getBoostVolume(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // setStatePercentVolume divides by the stream maximum, so a maximum of zero would throw
        // ArithmeticException; it is caught here so resuming does not crash.
        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        sbVolumeSystem = view.findViewById(R.id.sbVolumeSystem);
        sbVolumeBoost = view.findViewById(R.id.sbVolumeBoost);
        tvPercentVolumeBoost = view.findViewById(R.id.tvPercentVolumeBoost);
        tvPercentVolumeSystem = view.findViewById(R.id.tvPercentVolumeSystem);
        swVolumeSystem = view.findViewById(R.id.swVolumeSystem);
        swVolumeBoost = view.findViewById(R.id.swVolumeBoost);

        // These are set before any listener is attached, so restoring the saved boost here does
        // not start or stop the service or save the setting again.
        sbVolumeBoost.setProgress(MySetting.getBoostVolume(getActivity()));
        tvPercentVolumeBoost.setText(MySetting.getBoostVolume(getActivity()) + "%");
        setStateSwitchVolumeBoost(MySetting.getBoostVolume(getActivity()));

        isChangeVolume = false;
        receiverChangeVolume = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (!isTrackingVolumeSystem) {
                        // The flag must be set before setStatePercentVolume, because its
                        // setProgress calls the volume slider listener in the same call chain.
                        isChangeVolume = true;
                        setStatePercentVolume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiverChangeVolume, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiverChangeVolume, filter);
        }

        sbVolumeSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (!isChangeVolume) {
                        try {
                            // Integer math truncates: with a maximum of 15 and progress 50, the
                            // volume is 7; with progress 5 it is 0, which takes the zero branch
                            // and snaps the slider to 0%.
                            int volume = volumeHelper.getMaxVolumeMusic() * progress / 100;
                            MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
                            if (volume == 0) {
                                tvPercentVolumeSystem.setText("0%");
                                sbVolumeSystem.setProgress(0);
                                setStateSwitchVolumeSystem(0);
                            } else {
                                tvPercentVolumeSystem.setText(progress + "%");
                                setStateSwitchVolumeSystem(progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Skipping the write here is what keeps a volume change made elsewhere
                        // from being set back onto the stream.
                        isChangeVolume = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingVolumeSystem = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingVolumeSystem = false;
            }
        });

        sbVolumeBoost.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Vibrates at every multiple of 8 (0, 8, 16, …) as a tick, if the vibrate setting
                // is on.
                if(progress %8 == 0) {
                    if(MySetting.isVibrate(getActivity())) {
                        Helper.vibrate(getActivity(), true);
                    }
                }
                // The value is saved on every change, including programmatic setProgress calls
                // from the switch listener and from stopBoost, not only on user drags.
                MySetting.setBoostVolume(getActivity(), progress);
                tvPercentVolumeBoost.setText(progress + "%");
                setStateSwitchVolumeBoost(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The service is started or stopped only when the thumb is released, not on each
                // progress step.
                if (seekBar.getProgress() == 0) {
                    try {
                        getActivity().stopService(new Intent(getActivity(), VolumeBoosterService.class));
                    } catch (Exception e) {
                        Helper.myLog(e.getLocalizedMessage());
                    }
                } else {
                    changeBoost();
                }
            }
        });

        swVolumeBoost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventManager.pushEventClickButton(getActivity(),"Tab3","swVolumeBoost");
                // This also runs when setStateSwitchVolumeBoost flips the switch. A drag that
                // leaves zero therefore checks the switch, sets the slider to 20 and starts
                // boosting at once. A drag that reaches zero unchecks it and stops the service.
                if (isChecked) {
                    // setProgress(20) re-enters the slider listener, which saves 20. The switch is
                    // already checked, so this does not loop back here.
                    sbVolumeBoost.setProgress(20);
                    changeBoost();
                } else {
                    sbVolumeBoost.setProgress(0);
                    try {
                        getActivity().stopService(new Intent(getActivity(), VolumeBoosterService.class));
                    } catch (Exception e) {
                        Helper.myLog(e.getLocalizedMessage());
                    }
                }

            }
        });

        // A click listener is used instead of a checked-change listener, so the setChecked calls
        // from setStateSwitchVolumeSystem never change the stream volume. Only user taps do.
        swVolumeSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.pushEventClickButton(getActivity(),"Tab3","swVolumeSystem");
                if (swVolumeSystem.isChecked()) {
                    // Turning the switch on sets 20 percent of the maximum, for example 15 * 20 /
                    // 100 = 3. The volume broadcast that follows moves the slider through the
                    // receiver.
                    int volume = volumeHelper.getMaxVolumeMusic() * 20 / 100;
                    MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
                } else {
                    MainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE);
                }
            }
        });

        ScrollView scrollView = view.findViewById(R.id.scrollView);
        sbVolumeBoost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // Returning false leaves the event unconsumed, so the SeekBar still handles the
                // drag after overscroll is turned off on the enclosing ScrollView.
                return false;
            }
        });

        sbVolumeSystem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                return false;
            }
        });
    }

    /**
     * If music is playing, only ACTION_DOWN pause and play events are sent, one second apart, and
     * the service is started after the play event. Otherwise the service starts at once. The boost
     * slider is disabled for that second so no further drag can call changeBoost again meanwhile.
     */
    void changeBoost() {
        try {
            if (MainActivity.audioManager != null && MainActivity.audioManager.isMusicActive()) {
                // Pause playback, then resume it and start the booster a second later
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                MainActivity.audioManager.dispatchMediaKeyEvent(downEvent);
                sbVolumeBoost.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The slider is re-enabled before the calls that may throw, so a
                            // failure here does not leave it disabled.
                            sbVolumeBoost.setEnabled(true);
                            downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                            MainActivity.audioManager.dispatchMediaKeyEvent(downEvent);
                            startVolumeService();
                        }catch (Exception e){
                            Helper.myLog(e.getLocalizedMessage());
                        }

                    }

                }, 1000);
            } else {
                startVolumeService();
            }
        }catch (Exception e){
            Helper.myLog(e.getLocalizedMessage());
        }
    }

    void startVolumeService() {
        try {
            Intent intent = new Intent(getActivity(), VolumeBoosterService.class);
            // From API 26 a service started from here must go through startForegroundService, and
            // the service then has to call startForeground shortly afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        setStatePercentVolume();
    }

    private void setStatePercentVolume() {
        // Integer division truncates: a volume of 7 out of 15 gives 700 / 15 = 46 percent.
        percent = volumeHelper.getVolumeMusic() * 100 / volumeHelper.getMaxVolumeMusic();
        // The flag keeps the slider listener from writing the truncated percentage back as a
        // lower volume, and is cleared again when setProgress does not reach the listener.
        isChangeVolume = true;
        sbVolumeSystem.setProgress(percent);
        isChangeVolume = false;
        tvPercentVolumeSystem.setText(percent + "%");
        setStateSwitchVolumeSystem(percent);
    }

    /**
     * Any positive percentage counts as on. setChecked does not fire the click listener on
     * swVolumeSystem, so no volume is written from here.
     */
    void setStateSwitchVolumeSystem(int value) {
        if (value > 0) {
            swVolumeSystem.setChecked(true);
        } else {
            swVolumeSystem.setChecked(false);
        }
    }

    /**
     * A change of checked state here fires the onCheckedChanged listener on swVolumeBoost, which
     * sets the slider to 20 or 0 and starts or stops the booster.
     */
    void setStateSwitchVolumeBoost(int value) {
        if (value > 0) {
            swVolumeBoost.setChecked(true);
        } else {
            swVolumeBoost.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks guard against onCreateView never having run. Both receivers were
        // registered on the activity, so they are unregistered there.
        if (receiverChangeVolume != null) {
            getActivity().unregisterReceiver(receiverChangeVolume);
        }
        if(receiverNotify != null){
            getActivity().unregisterReceiver(receiverNotify);
        }
    }
}
