/*
 * Drives an equalizer screen over one Android Equalizer that is attached to the global output mix
 * and stored in a static field of Tab3Fragment. The layout has eight sliders, and five of them are
 * shown. onCreateView loads the saved preset index and the first database row, seeding a
 * 50/50/50/50/50 "Custom" row if the table is empty. It then builds the views, creates the
 * equalizer and fills the preset spinner, in that order. Slider progress from 0 to 100 is mapped
 * linearly onto the equalizer's band level range in onProgressChanged, so presets and the custom
 * row reach the audio only through setProgress. Releasing a slider saves five values to the custom
 * row and selects spinner position 10, the custom entry.
 */
package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseFragment;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.database.ModeEqualizerDatabase;
import com.midaza.volumebooster.fragment.Tab3Fragment;
import com.midaza.volumebooster.model.EqualizerModel;
import com.midaza.volumebooster.model.ModeSpinnerModel;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.VolumeBoosterConfig;

import java.util.ArrayList;

public class Tab4Fragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * Number of slider views the layout provides; a band index at or above it gets no slider
	 * listener.
	 */
	static final int MAX_SLIDERS = 8;

	/**
	 * Band level bounds; setEqualizer replaces these defaults with getBandLevelRange, which
	 * reports millibels.
	 */
	int min_level = 0, max_level = 100;
	SeekBar[] sliders = new SeekBar[8];
	TextView[] slider_labels = new TextView[8];

	/**
	 * Band count reported by the equalizer; it stays 0 if setEqualizer fails, so onProgressChanged
	 * and setFlat then write no band.
	 */
	int num_sliders = 0;
	Switch btSwitch;
	private EffectSingleton effectSingleton = EffectSingleton.getInstance();
	
	Spinner spMode;
	ArrayList<ModeSpinnerModel> listMode;
	ModeEqualizerSpinnerAdapter adapter;
	
	ModeEqualizerDatabase database;
	/**
	 * Selected spinner index from 0 to 10, restored from and written back to VolumeBoosterConfig;
	 * 10 is the custom entry backed by modelEqualizer.
	 */
	int positionEqualizer = 0;
	boolean isMoveCustomEqualizer = true;
	/**
	 * First row of the equalizer table, holding the five saved custom percentages; it is re-read
	 * after each update.
	 */
	EqualizerModel modelEqualizer;
	ImageView imgSave, imgEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_4, container, false);
		super.eventFromAds(view);
		try {
			positionEqualizer = VolumeBoosterConfig.getPositionEqualizer(getActivity());
			database = new ModeEqualizerDatabase(getActivity());
			// Seeds a neutral custom row so that get(0) below, and later reads of modelEqualizer,
			// have a row to use.
			if(database.getListEqualizer().size() == 0){
				database.addNewEqualizer(new EqualizerModel("Custom", 50, 50, 50, 50, 50));
			}
			modelEqualizer = database.getListEqualizer().get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ads.initNativeGgAdx(view.findViewById(R.id.lnNative), getActivity(), true, false);
		// Must run before setEqualizer, which reads btSwitch and attaches listeners to the
		// sliders.
		initView(view);

		setEqualizer();
		initSpinnerMode(view);
		
		return view;
	}

	private void initView(View view) {
		LinearLayout bg = view.findViewById(R.id.bg);
		// An empty click listener makes the background clickable, so taps on it are consumed
		// instead of reaching views beneath.
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btSwitch = view.findViewById(R.id.switch_button);
		btSwitch.setOnClickListener(this);

		imgSave = view.findViewById(R.id.imgSaveEqualizer);
		imgEdit = view.findViewById(R.id.imgEditEqualizer);
		
		imgSave.setVisibility(View.INVISIBLE);
		imgEdit.setVisibility(View.INVISIBLE);
		imgSave.setOnClickListener(this);
		imgEdit.setOnClickListener(this);
		
		// The switch takes its state from the saved setting, and setEqualizer then copies that
		// state onto the equalizer.
		if (VolumeBoosterConfig.isTurnOnEqualizer(getActivity())) {
			btSwitch.setChecked(true);
		} else {
			btSwitch.setChecked(false);
		}
		
		sliders[0] = view.findViewById(R.id.slider_1);
		slider_labels[0] = view.findViewById(R.id.slider_label_1);
		sliders[1] = view.findViewById(R.id.slider_2);
		slider_labels[1] = view.findViewById(R.id.slider_label_2);
		sliders[2] = view.findViewById(R.id.slider_3);
		slider_labels[2] = view.findViewById(R.id.slider_label_3);
		sliders[3] = view.findViewById(R.id.slider_4);
		slider_labels[3] = view.findViewById(R.id.slider_label_4);
		sliders[4] = view.findViewById(R.id.slider_5);
		slider_labels[4] = view.findViewById(R.id.slider_label_5);
		sliders[5] = view.findViewById(R.id.slider_6);
		slider_labels[5] = view.findViewById(R.id.slider_label_6);
		sliders[6] = view.findViewById(R.id.slider_7);
		slider_labels[6] = view.findViewById(R.id.slider_label_7);
		sliders[7] = view.findViewById(R.id.slider_8);
		slider_labels[7] = view.findViewById(R.id.slider_label_8);

		// Every one of the eight sliders gets the touch handler, including the three that
		// setEqualizer later hides.
		for (int i = 0; i < sliders.length; i++) {
			sliders[i].setOnTouchListener(sbTouch);
		}
	}

	public void setEqualizer() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		try {
			// Priority 0 on audio session 0 attaches the equalizer to the global output mix. The
			// instance is kept in a static field on Tab3Fragment so other screens share it. The
			// instance made by an earlier call is released before it is replaced.
			if (Tab3Fragment.equalizer != null) {
				Tab3Fragment.equalizer.release();
			}
			Tab3Fragment.equalizer = new Equalizer(0, 0);
			Tab3Fragment.equalizer.setEnabled(false);

			if (btSwitch.isChecked()) {
				Tab3Fragment.equalizer.setEnabled(true);
			} else {
				Tab3Fragment.equalizer.setEnabled(false);
			}

			num_sliders = Tab3Fragment.equalizer.getNumberOfBands();

			short[] freqRange = Tab3Fragment.equalizer.getBandLevelRange();
			min_level = freqRange[0];
			max_level = freqRange[1];


			// Only sliders that match a real band get the progress listener, capped at eight;
			// other sliders move without changing the audio.
			for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
				// Unit: millihertz
				int[] freq = Tab3Fragment.equalizer.getBandFreqRange((short) i);
				sliders[i].setOnSeekBarChangeListener(this);
			}
			effectSingleton.InitGUIFrame(getActivity());

			// Only the first five sliders are shown
			for (int i = 5; i < MAX_SLIDERS; i++) {
				sliders[i].setVisibility(View.GONE);
				slider_labels[i].setVisibility(View.GONE);
			}

			// Runs after the listeners are attached, so restoring progress from modelEqualizer
			// also writes band levels through onProgressChanged whenever a value changes.
			updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (Tab3Fragment.equalizer != null) {
			// Linear map of progress 0..100 onto the level range. With a range of -1500..1500,
			// progress 60 gives -1500 + 3000*60/100 = 300, and progress 50 gives 0.
			int bandLevel = min_level + ((max_level - min_level) * progress) / 100;
			// The band index is the slider's position in the array, so sliders[i] drives band i.
			for (int i = 0; i < num_sliders; i++) {
				if (sliders[i] == seekBar) {
					try {
						Tab3Fragment.equalizer.setBandLevel((short) i, (short) bandLevel);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	private View.OnTouchListener sbTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On press the parent is told not to intercept, so a scrolling container cannot
				// take over the drag; the request is cleared on release.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
			// The event is handed to the SeekBar directly and then consumed, so the slider still
			// moves and the framework does not deliver the event to it a second time.
			v.onTouchEvent(event);
			return true;
		}
	};

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Every finished drag saves the first five sliders into the custom row, even while a
		// built-in preset is selected.
		modelEqualizer.setPercent1(sliders[0].getProgress());
		modelEqualizer.setPercent2(sliders[1].getProgress());
		modelEqualizer.setPercent3(sliders[2].getProgress());
		modelEqualizer.setPercent4(sliders[3].getProgress());
		modelEqualizer.setPercent5(sliders[4].getProgress());
		// The row is updated by its name and then re-read, so modelEqualizer matches what is
		// stored.
		database.updateEqualizer(modelEqualizer, modelEqualizer.getName());
		modelEqualizer = database.getListEqualizer().get(0);
		// Selecting 10 reruns onItemSelected when the selection changes, which reapplies the
		// just-saved values to the sliders.
		spMode.setSelection(10);
	}

	public String formatBandLabel(int[] band) {
		// The band is a millihertz pair; for example, {60000, 120000} gives "60Hz-120Hz".
		return milliHzToString(band[0]) + "-" + milliHzToString(band[1]);
	}

	public String milliHzToString(int milliHz) {
		// Integer division truncates, so 1500000 millihertz gives "1kHz", and any value under 1000
		// gives an empty string.
		if (milliHz < 1000) {
			return "";
		} else if (milliHz < 1000000) {
			return (milliHz / 1000) + "Hz";
		} else {
			return (milliHz / 1000000) + "kHz";
		}
	}

	public void updateSliders() {
		// Slider 5 is not set here, and a failure partway through leaves the earlier sliders
		// already updated.
		try {
			sliders[0].setProgress(modelEqualizer.getPercent1());
			sliders[1].setProgress(modelEqualizer.getPercent2());
			sliders[2].setProgress(modelEqualizer.getPercent3());
			sliders[3].setProgress(modelEqualizer.getPercent4());
			sliders[4].setProgress(modelEqualizer.getPercent5());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSpinnerMode(View view){
		spMode = view.findViewById(R.id.spModeEqualizer);
		
		// The array needs at least eleven entries, and position 10 is the custom mode handled in
		// the listener.
		String[] mode = getResources().getStringArray(R.array.mode_equalizer);
		listMode = new ArrayList<>();
		listMode.add(new ModeSpinnerModel(mode[0]));
		listMode.add(new ModeSpinnerModel(mode[1]));
		listMode.add(new ModeSpinnerModel(mode[2]));
		listMode.add(new ModeSpinnerModel(mode[3]));
		listMode.add(new ModeSpinnerModel(mode[4]));
		listMode.add(new ModeSpinnerModel(mode[5]));
		listMode.add(new ModeSpinnerModel(mode[6]));
		listMode.add(new ModeSpinnerModel(mode[7]));
		listMode.add(new ModeSpinnerModel(mode[8]));
		listMode.add(new ModeSpinnerModel(mode[9]));
		listMode.add(new ModeSpinnerModel(mode[10]));
		adapter = new ModeEqualizerSpinnerAdapter(getActivity(), listMode);
		spMode.setAdapter(adapter);
		// Restores the saved preset index before the selection listener is attached.
		spMode.setSelection(positionEqualizer);
		spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				EventManager.pushEventClickButton(getActivity(), "Tab4", "itemSpinner");
				MainActivity.clickToShowInter(getActivity());
				try {
					positionEqualizer = position;
					VolumeBoosterConfig.putPositionEqualizer(getActivity(), positionEqualizer);

					try {
						// Each selection is broadcast, so receivers registered for
						// Tab5Fragment.CHANGE_MODE_EQUALIZER learn of the change.
						Intent intent = new Intent(Tab5Fragment.CHANGE_MODE_EQUALIZER);
						getActivity().sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The flag is cleared for built-in presets and is not set back anywhere in
					// this class.
					if(positionEqualizer != 10){
						isMoveCustomEqualizer = false;
					}
					
					if (position == 0) {
						// Each preset sets sliders 0 to 5 directly, and onProgressChanged turns
						// every change into a band level; slider 5 only affects audio when the
						// equalizer reports more than five bands.
						sliders[0].setProgress(60);
						sliders[1].setProgress(60);
						sliders[2].setProgress(50);
						sliders[3].setProgress(50);
						sliders[4].setProgress(50);
						sliders[5].setProgress(50);
						
					} else if(position == 1) {
						sliders[0].setProgress(66);
						sliders[1].setProgress(66);
						sliders[2].setProgress(60);
						sliders[3].setProgress(60);
						sliders[4].setProgress(45);
						sliders[5].setProgress(45);
						
					}else if(position == 2) {
						sliders[0].setProgress(45);
						sliders[1].setProgress(45);
						sliders[2].setProgress(55);
						sliders[3].setProgress(55);
						sliders[4].setProgress(65);
						sliders[5].setProgress(65);
						
					}else if(position == 3) {
						sliders[0].setProgress(60);
						sliders[1].setProgress(60);
						sliders[2].setProgress(50);
						sliders[3].setProgress(50);
						sliders[4].setProgress(50);
						sliders[5].setProgress(50);
						
					}else if(position == 4) {
						// Flat writes level 0 straight to every band, then moves every slider to
						// the middle, which onProgressChanged maps to the middle of the range.
						setFlat();
						
					}else if(position == 5) {
						sliders[0].setProgress(60);
						sliders[1].setProgress(60);
						sliders[2].setProgress(50);
						sliders[3].setProgress(50);
						sliders[4].setProgress(80);
						sliders[5].setProgress(80);
						
					}else if(position == 6) {
						sliders[0].setProgress(65);
						sliders[1].setProgress(65);
						sliders[2].setProgress(60);
						sliders[3].setProgress(60);
						sliders[4].setProgress(50);
						sliders[5].setProgress(50);
						
					}else if(position == 7) {
						sliders[0].setProgress(70);
						sliders[1].setProgress(70);
						sliders[2].setProgress(50);
						sliders[3].setProgress(50);
						sliders[4].setProgress(55);
						sliders[5].setProgress(55);
						
					}else if(position == 8) {
						sliders[0].setProgress(60);
						sliders[1].setProgress(60);
						sliders[2].setProgress(55);
						sliders[3].setProgress(55);
						sliders[4].setProgress(42);
						sliders[5].setProgress(42);
						
					}else if(position == 9) {
						sliders[0].setProgress(80);
						sliders[1].setProgress(69);
						sliders[2].setProgress(37);
						sliders[3].setProgress(75);
						sliders[4].setProgress(75);
						sliders[5].setProgress(75);
						
					}else if(position == 10) {
						// Custom restores the saved row, and slider 5, which has no stored value
						// of its own, copies the fifth value.
						sliders[0].setProgress(modelEqualizer.getPercent1());
						sliders[1].setProgress(modelEqualizer.getPercent2());
						sliders[2].setProgress(modelEqualizer.getPercent3());
						sliders[3].setProgress(modelEqualizer.getPercent4());
						sliders[4].setProgress(modelEqualizer.getPercent5());
						sliders[5].setProgress(modelEqualizer.getPercent5());
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.switch_button) {
			try {
				EventManager.pushEventClickButton(getActivity(), "Tab4", "swEqualizer");
				// If the equalizer was never created, neither branch runs and the saved setting
				// stays as it was.
				if (btSwitch.isChecked() && Tab3Fragment.equalizer != null) {
					Tab3Fragment.equalizer.setEnabled(true);
					VolumeBoosterConfig.putTurnOnEqualizer(getActivity(), true);
					Helper.showDialogDuplicateEqualizer(getActivity());
				} else if (Tab3Fragment.equalizer != null) {
					Tab3Fragment.equalizer.setEnabled(false);
					VolumeBoosterConfig.putTurnOnEqualizer(getActivity(), false);
				}
			} catch (Exception e) {

			}
		}
	}

	public void updateUI() {

		updateSliders();
	}

	public void setFlat() {
		// The direct writes cover every reported band, including any band beyond the eight
		// sliders.
		if (Tab3Fragment.equalizer != null) {
			// Bands are indexed starting at 0
			for (int i = 0; i < num_sliders; i++) {
				Tab3Fragment.equalizer.setBandLevel((short) i, (short) 0);
			}
		}
		// Sliders without a progress listener move here without touching the audio.
		for (SeekBar slider : sliders) {
			slider.setProgress(50);
		}
	}

	@Override
	public void onDestroy() {

		// Adds nothing to the base teardown; the shared equalizer in Tab3Fragment is not released
		// here, so it outlives this view.
		super.onDestroy();
	}

}
