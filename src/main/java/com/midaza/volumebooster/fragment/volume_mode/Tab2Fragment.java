/*
 * Lets the user pick one of six stored volume modes and apply it to the music, ringtone,
 * notification, voice call, system and alarm streams, or pick "none" at spinner position 0 to just
 * view the current volumes. Choosing a mode writes its six stored percentages to the system
 * through VolumeHelper and shows them on six seek bars. Moving a bar reveals Cancel and Save.
 * Cancel resets the bars from the mode, while Save writes the bar values into the mode, the system
 * volumes and ModeVolumeDatabase. The static isClickButton flag and a one-second timer keep the
 * fragment's own volume changes from being treated as user edits or as outside volume changes.
 */
package com.midaza.volumebooster.fragment.volume_mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseFragment;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.database.ModeVolumeDatabase;
import com.midaza.volumebooster.model.ModeSpinnerModel;
import com.midaza.volumebooster.model.VolumeModeModel;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.VolumeHelper;

import java.util.ArrayList;

public class Tab2Fragment extends BaseFragment implements View.OnClickListener{
    LinearLayout lnContainerMode;
    Spinner spMode;
    TextView btCancel, btSave;

    /**
     * One bar per audio stream; every bar holds a percentage from 0 to 100, not a raw stream
     * index.
     */
    AppCompatSeekBar sbMusic, sbRingtone, sbNotification, sbVoiceCall, sbSystem, sbAlarm;
    ArrayList<ModeSpinnerModel> listMode ;
    /**
     * Stored modes in spinner order minus the "none" entry: spinner position p reads index p - 1.
     */
    ArrayList<VolumeModeModel> listVolumeModeModel;
    /**
     * The mode applied last; Cancel and Save read and change this object.
     */
    VolumeModeModel volumeModeModel;
    VolumeHelper volumeHelper;
    ModeVolumeDatabase database;
    ModeAdapter adapter;
    BroadcastReceiver receiverChangeVolume;
    /**
     * Static, so every instance of this fragment shares it. While true, bar changes do not reveal
     * Cancel/Save, and volume broadcasts are ignored. Each apply or save sets it, and a one-second
     * timer clears it.
     */
    public static boolean isClickButton = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_2, container, false);

        super.eventFromAds(v);
        try {
            volumeHelper = new VolumeHelper(getActivity());
            database = new ModeVolumeDatabase(getActivity());
            // Seeds the stored modes on first run, so the list read next has entries for positions
            // 1 to 6 of the spinner.
            if (database.getListModeSound().size() == 0) {
                ModeVolumeDatabase.initDataMode(getActivity());
            }
            listVolumeModeModel = database.getListModeSound();

            // initView must run before initSpinner, because the spinner code uses spMode, the bars
            // and the buttons that initView looks up.
            initView(v);
            initSpinner(v);
            // Ad loading has its own try, so an ad failure still leaves the spinner and bars set
            // up.
            try {
                LinearLayout lnAds = v.findViewById(R.id.lnNative);
                Ads.initNativeGgAdx(lnAds, getActivity(), true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Builds the seven spinner rows from the mode_control string array, which must have at least
     * seven entries. Each row pairs a label with an icon, and the order must match the stored
     * modes shifted by one.
     */
    private void initSpinner(View v) {

        String [] arrMode = getResources().getStringArray(R.array.mode_control);
        listMode = new ArrayList<>();
        listMode.add(new ModeSpinnerModel(R.drawable.ic_none, arrMode[0]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_default_mode, arrMode[1]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_music_mode, arrMode[2]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_outside_mode, arrMode[3]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_metting_mode, arrMode[4]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_night_mode, arrMode[5]));
        listMode.add(new ModeSpinnerModel(R.drawable.ic_silent_mode, arrMode[6]));

        Log.d("logVolume", "mode: " + arrMode.toString());
        adapter = new ModeAdapter(getActivity(), listMode);
        spMode.setAdapter(adapter);
        spMode.setSelection(0);

        // Called directly so the container is dimmed for position 0 before the user touches the
        // spinner.
        setStateContainerMode();
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Updates the bars and system volumes first, then dims or undims the container for
                // the new position.
                setStateSound(position);
                setStateContainerMode();

                EventManager.pushEventClickButton(getActivity(), "Tab2", "itemSpinner");
                MainActivity.clickToShowInter(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Dims the mode controls to 30% opacity while "none" is selected, and shows them fully for a
     * real mode.
     */
    void setStateContainerMode() {
        if (spMode.getSelectedItemPosition() == 0) {
            lnContainerMode.setAlpha(0.3f);
        } else {
            lnContainerMode.setAlpha(1f);
        }
    }

    private void initView(View v) {
        // Giving the background a click listener makes it clickable, so taps on empty space are
        // consumed here.
        v.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        lnContainerMode = v.findViewById(R.id.lnContainerMode);
        spMode = v.findViewById(R.id.spMode);

        sbMusic = v.findViewById(R.id.sbMusicControl);
        sbRingtone = v.findViewById(R.id.sbRingControl);
        sbNotification = v.findViewById(R.id.sbNotiControl);
        sbVoiceCall = v.findViewById(R.id.sbVoiceCallControl);
        sbSystem = v.findViewById(R.id.sbSystemControl);
        sbAlarm = v.findViewById(R.id.sbAlarmcControl);

        btCancel = v.findViewById(R.id.btCancelControl);
        btSave = v.findViewById(R.id.btSaveControl);

        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At position 0 the bars only mirror system volumes, and while isClickButton is
                // set the change comes from code. Only a change with a mode selected and the flag
                // clear reveals the buttons. Moving a bar never changes a system volume by itself.
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbRingtone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbVoiceCall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (spMode.getSelectedItemPosition() == 0 || isClickButton) {

                } else {
                    btCancel.setVisibility(View.VISIBLE);
                    btSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both buttons are routed to this fragment's onClick, which tells them apart by view id.
        btCancel.setOnClickListener(this);
        btSave.setOnClickListener(this);

        // A volume change made outside this screen resets the spinner to the first mode
        receiverChangeVolume = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Volume changes made by setSound or saveMode within the last second also
                    // raise this broadcast, and these must not knock the spinner back to "none".
                    if (isClickButton) {
                        return;
                    }
                    // Selecting position 0 fires the spinner listener, which reloads the bars from
                    // the current system volumes. Selecting it again fires nothing, so then the
                    // bars are reloaded here.
                    if (spMode.getSelectedItemPosition() == 0) {
                        setStateSound(0);
                    }
                    spMode.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // The overload that takes receiver flags exists from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiverChangeVolume, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiverChangeVolume, filter);
        }
    }

    /**
     * Position 0 shows the live volumes in locked bars. Any other position applies the stored mode
     * at index position - 1, so position 3 uses the third stored mode.
     */
    private void setStateSound(int position) {
        if (position == 0) {
            setUnSelect();
        } else {
            // Set before setSound so the setProgress calls inside it do not reveal Cancel/Save,
            // and the volume broadcasts it causes are ignored.
            isClickButton = true;
            volumeModeModel = listVolumeModeModel.get(position - 1);
            setSound(volumeModeModel);

            // Volume changes caused by applying the mode are ignored for one second
            CountDownTimer countDownTimer=new CountDownTimer( 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isClickButton=false;
                }
            };
            countDownTimer.start();
        }
    }

    private void setUnSelect() {
        // Turns each current stream index into a percentage with integer division. For example,
        // music at 7 of 15 gives 700 / 15 = 46.
        sbMusic.setProgress(volumeHelper.getVolumeMusic() * 100 / volumeHelper.getMaxVolumeMusic());
        sbRingtone.setProgress(volumeHelper.getVolumeRingtone() * 100 / volumeHelper.getMaxVolumeRingtone());
        sbNotification.setProgress(volumeHelper.getVolumeNotification() * 100 / volumeHelper.getMaxVolumeNotification());
        sbVoiceCall.setProgress(volumeHelper.getVolumeVoiceCall() * 100 / volumeHelper.getMaxVolumeVoiceCall());
        sbSystem.setProgress(volumeHelper.getVolumeSystem() * 100 / volumeHelper.getMaxVolumeSystem());
        sbAlarm.setProgress(volumeHelper.getVolumeAlarm() * 100 / volumeHelper.getMaxVolumeAlarm());

        // The buttons are hidden after the bars are set, so nothing is left to save or cancel in
        // "none" mode.
        btCancel.setVisibility(View.GONE);
        btSave.setVisibility(View.GONE);

        // The bars are locked, since "none" has no stored mode to edit.
        sbMusic.setEnabled(false);
        sbRingtone.setEnabled(false);
        sbNotification.setEnabled(false);
        sbVoiceCall.setEnabled(false);
        sbSystem.setEnabled(false);
        sbAlarm.setEnabled(false);
    }

    /**
     * Bars are enabled first, then each stream gets its stored percentage scaled to the stream's
     * range and rounded down. For example, 60% of a maximum of 15 gives 900 / 100 = 9. Each bar
     * shows the stored percentage itself, not the rounded index.
     */
    private void setSound(VolumeModeModel volumeModeModel) {

        sbMusic.setEnabled(true);
        sbRingtone.setEnabled(true);
        sbNotification.setEnabled(true);
        sbVoiceCall.setEnabled(true);
        sbSystem.setEnabled(true);
        sbAlarm.setEnabled(true);

        int volumeMusic = volumeModeModel.getPercent1() * volumeHelper.getMaxVolumeMusic()/100;
        volumeHelper.setVolumeMusic(volumeMusic);
        sbMusic.setProgress(volumeModeModel.getPercent1());


        int volumeRingtone = volumeModeModel.getPercent2() * volumeHelper.getMaxVolumeRingtone()/100;
        volumeHelper.setVolumeRingtone(volumeRingtone);
        sbRingtone.setProgress(volumeModeModel.getPercent2());

        int volumeNotification = volumeModeModel.getPercent3() * volumeHelper.getMaxVolumeNotification()/100;
        volumeHelper.setVolumeNotification(volumeNotification);
        sbNotification.setProgress(volumeModeModel.getPercent3());

        int volumeVoiceCall = volumeModeModel.getPercent4() * volumeHelper.getMaxVolumeVoiceCall()/100;
        volumeHelper.setVolumeVoiceCall(volumeVoiceCall);
        sbVoiceCall.setProgress(volumeModeModel.getPercent4());

        int volumeSystem = volumeModeModel.getPercent5() * volumeHelper.getMaxVolumeSystem()/100;
        volumeHelper.setVolumeSystem(volumeSystem);
        sbSystem.setProgress(volumeModeModel.getPercent5());


        int volumeAlarm = volumeModeModel.getPercent6() * volumeHelper.getMaxVolumeAlarm()/100;
        volumeHelper.setVolumeAlarm(volumeAlarm);
        sbAlarm.setProgress(volumeModeModel.getPercent6());

    }

    @Override
    public void onClick(View view) {
        // Only reachable while the buttons are visible, which needs a selected mode, so
        // volumeModeModel has been set.
        int id = view.getId();
        if (id == R.id.btCancelControl) {
            // Cancel only resets the bars to the mode's stored percentages. The system volumes
            // were never changed by dragging, so they need no undo.
            sbMusic.setProgress(volumeModeModel.getPercent1());
            sbRingtone.setProgress(volumeModeModel.getPercent2());
            sbNotification.setProgress(volumeModeModel.getPercent3());
            sbVoiceCall.setProgress(volumeModeModel.getPercent4());
            sbSystem.setProgress(volumeModeModel.getPercent5());
            sbAlarm.setProgress(volumeModeModel.getPercent6());
            // Hidden after the setProgress calls, because those calls fire the bar listeners,
            // which may make the buttons visible again.
            btCancel.setVisibility(View.GONE);
            btSave.setVisibility(View.GONE);
        }
        if (id == R.id.btSaveControl) {
            saveMode();
        }
    }

    /**
     * Copies the bar percentages into the current mode, applies them to the system with the same
     * scaling as setSound, and stores the mode. The mode is the same object held in
     * listVolumeModeModel, so choosing it again later uses the saved values.
     */
    private void saveMode() {
        try {
            // Set first so the volume broadcasts from the six changes below do not reset the
            // spinner to "none".
            isClickButton = true;
            volumeModeModel.setPercent1(sbMusic.getProgress());
            volumeModeModel.setPercent2(sbRingtone.getProgress());
            volumeModeModel.setPercent3(sbNotification.getProgress());
            volumeModeModel.setPercent4(sbVoiceCall.getProgress());
            volumeModeModel.setPercent5(sbSystem.getProgress());
            volumeModeModel.setPercent6(sbAlarm.getProgress());

            int volumeMusic = volumeModeModel.getPercent1() * volumeHelper.getMaxVolumeMusic()/100;
            volumeHelper.setVolumeMusic(volumeMusic);

            int volumeRingtone = volumeModeModel.getPercent2() * volumeHelper.getMaxVolumeRingtone()/100;
            volumeHelper.setVolumeRingtone(volumeRingtone);

            int volumeNotification = volumeModeModel.getPercent3() * volumeHelper.getMaxVolumeNotification()/100;
            volumeHelper.setVolumeNotification(volumeNotification);

            int volumeVoiceCall = volumeModeModel.getPercent4() * volumeHelper.getMaxVolumeVoiceCall()/100;
            volumeHelper.setVolumeVoiceCall(volumeVoiceCall);

            int volumeSystem = volumeModeModel.getPercent5() * volumeHelper.getMaxVolumeSystem()/100;
            volumeHelper.setVolumeSystem(volumeSystem);

            int volumeAlarm = volumeModeModel.getPercent6() * volumeHelper.getMaxVolumeAlarm()/100;
            volumeHelper.setVolumeAlarm(volumeAlarm);

            // Persists the edited mode only after the system volumes are applied.
            database.updateModeSound(volumeModeModel);

            btSave.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);

            // Clears the flag after one second, long enough for the broadcasts from this save to
            // arrive and be ignored.
            CountDownTimer countDownTimer=new CountDownTimer( 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isClickButton=false;
                }
            };
            countDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver was registered on the activity in initView, so it is unregistered there
        // when the fragment is destroyed.
        if (receiverChangeVolume != null) {
            getActivity().unregisterReceiver(receiverChangeVolume);
        }
    }
}
