/*
 * Shows two rotary knobs with on/off switches that drive a global BassBoost and Virtualizer, plus
 * a label naming the current equalizer mode. onCreateView builds the widgets, then setBassBoost
 * creates the effects, and updateUI copies the saved percentages and on/off flags from
 * VolumeBoosterConfig into the effects and widgets. After that, knob turns and switch toggles
 * write back both to VolumeBoosterConfig and to the live effects. A CHANGE_MODE_EQUALIZER
 * broadcast refreshes the mode label through a receiver that is registered in onCreateView and
 * unregistered in onDestroy.
 */
package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseFragment;
import com.midaza.volumebooster.fragment.Tab3Fragment;
import com.midaza.volumebooster.utils.VolumeBoosterConfig;

public class Tab5Fragment extends BaseFragment {

	/**
	 * Action of the broadcast that triggers setStateEqualizer; the receiver in onCreateView
	 * listens only for this action.
	 */
	public static final String CHANGE_MODE_EQUALIZER = "bostevol.change_mode_equalizer";

	/**
	 * Set by setBassBoost; while it is null, the knob and switch handlers only update the saved
	 * settings and labels.
	 */
	BassBoost bassBoost = null;
	
	private RelativeLayout layoutBassBooster,layoutVirtualizer;

	Switch swBass, swVirtualizer;
	/**
	 * Built in code in initView and added centered into layoutBassBooster and layoutVirtualizer,
	 * rather than inflated from the layout.
	 */
	private EffectKnobSeekBar btBassBooster, btVirtualizer;

	TextView tvChangeBass, tvChangeVirtualizer, tvBassPercent, tvVirtualizerPercent, tvStateEqualizer;

	private EffectSingleton effectSingleton = EffectSingleton.getInstance();

	BroadcastReceiver receiverChangeEqualizer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_5, container, false);
		
		super.eventFromAds(view);
		
		initView(view);
		
		// initView must run first, because setBassBoost ends with updateUI, which writes to the
		// knobs, switches and labels looked up there.
		setBassBoost();
		setStateEqualizer();

		receiverChangeEqualizer = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				setStateEqualizer();
			}
		};
		IntentFilter intentFilter = new IntentFilter(CHANGE_MODE_EQUALIZER);
		// Android 13 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps from reaching this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiverChangeEqualizer, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiverChangeEqualizer, intentFilter);
		}

		return view;
	}

	private void setStateEqualizer() {
		try {
			// The saved position indexes the mode_equalizer array; an out-of-range position or a
			// detached fragment throws, the exception is caught and the label keeps its old text.
			String[] listModeEq = getActivity().getResources().getStringArray(R.array.mode_equalizer);
			final int position = VolumeBoosterConfig.getPositionEqualizer(getActivity());
			tvStateEqualizer.setText(listModeEq[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(View view) {
		try {
			LinearLayout bgLayout = view.findViewById(R.id.bg);
			// Setting a click listener, even an empty one, makes the background clickable, so taps
			// on it are consumed instead of reaching views underneath.
			bgLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			tvChangeBass = view.findViewById(R.id.tv_change_bassboost);
			tvChangeVirtualizer = view.findViewById(R.id.tv_change_virtualizer);
			tvBassPercent = view.findViewById(R.id.tvPercentBassEffect);
			tvVirtualizerPercent = view.findViewById(R.id.tvPercentVirtualizerEffect);
			tvStateEqualizer = view.findViewById(R.id.tvStateEqualizerEffect);
			swBass = view.findViewById(R.id.switch_button_bass);
			swVirtualizer = view.findViewById(R.id.switch_button_Virtualizer);
			layoutBassBooster = view.findViewById(R.id.layout_bass_booster);
			layoutVirtualizer = view.findViewById(R.id.layout_vituarlizer);
			RelativeLayout.LayoutParams linParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			effectSingleton.InitGUIFrame(getActivity());
			// effectSingleton is initialised with the activity on the line above before Scale
			// sizes each knob at 240 by 240.
			btBassBooster = new EffectKnobSeekBar(getActivity(), R.drawable.backgroud_rotor_on,
					R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_off,
					R.drawable.backgroud_roud, effectSingleton.Scale(240), effectSingleton.Scale(240));
			RelativeLayout.LayoutParams linParamHR = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linParamHR.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutBassBooster.addView(btBassBooster, linParamHR);
			btVirtualizer = new EffectKnobSeekBar(getActivity(), R.drawable.backgroud_rotor_on,
					R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_on, R.drawable.backgroud_rotor_off,
					R.drawable.backgroud_roud, effectSingleton.Scale(240), effectSingleton.Scale(240));
			RelativeLayout.LayoutParams linParamVL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linParamVL.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutVirtualizer.addView(btVirtualizer, linParamVL);
			
			btBassBooster.setOnTouchListener(sbTouch);
			btVirtualizer.setOnTouchListener(sbTouch);
			// Set before the listener is attached; updateUI later moves the knob to the saved
			// percentage.
			btBassBooster.setRotorPercentage(100);
			btBassBooster.SetListener(new EffectKnobSeekBar.VoboKnobButtonListener() {
				public void onRotate(final int percentage) {
					// Posting to a label runs the update on the UI thread in a later message.
					tvChangeBass.post(new Runnable() {
						public void run() {
							try {
								// The knob percentage is multiplied by 10 to reach the 0 to 1000
								// strength range, so 50 becomes 500. A reading of 99 is shown as
								// 100, while strength 990 and the saved value 99 are kept.
								int level = percentage * 10;
								if (bassBoost != null) {
									bassBoost.setStrength((short) level);
								}
								if (percentage == 99) {
									tvBassPercent.setText("100");
								} else {
									tvBassPercent.setText("" + percentage);
								}
								// The saved percentage is what updateBassBoost reads back when the
								// effects are rebuilt.
								VolumeBoosterConfig.putPercentBass(getActivity(), percentage);
							} catch (Exception e) {
							}
						}
					});
				}

				public void onStateChange(boolean state) {
				}
			});
			
			btVirtualizer.setRotorPercentage(100);
			btVirtualizer.SetListener(new EffectKnobSeekBar.VoboKnobButtonListener() {
				public void onRotate(final int percentage) {
					tvChangeVirtualizer.post(new Runnable() {
						public void run() {
							try {
								// Same mapping as bass boost, applied to the Virtualizer held in
								// Tab3Fragment: 30 percent gives strength 300.
								int level = percentage * 10;
								if (Tab3Fragment.virtualizer != null) {
									Tab3Fragment.virtualizer.setStrength((short) level);
								}
								if (percentage == 99) {
									tvVirtualizerPercent.setText("100");
								} else {
									tvVirtualizerPercent.setText("" + percentage);
								}
								VolumeBoosterConfig.putPercentVirtualizer(getActivity(), percentage);
							} catch (Exception e) {
							}
						}
					});
				}

				public void onStateChange(boolean state) {
				}
			});
			// Saves first, then reads the stored flag back to set the knob state and enable the
			// effect, so the knob, the effect and the settings all follow the saved value.
			swBass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					try {
						VolumeBoosterConfig.putOnBass(getActivity(), isChecked);
						btBassBooster.SetState(VolumeBoosterConfig.isOnBass(getActivity()));
						if (bassBoost != null) {
							bassBoost.setEnabled(VolumeBoosterConfig.isOnBass(getActivity()));
						}
					} catch (Exception e) {
					}
				}
			});
			swVirtualizer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					try {
						VolumeBoosterConfig.putOnVirtualizer(getActivity(), isChecked);
						btVirtualizer.SetState(VolumeBoosterConfig.isOnVirtualizer(getActivity()));
						if (Tab3Fragment.virtualizer != null) {
							Tab3Fragment.virtualizer.setEnabled(VolumeBoosterConfig.isOnVirtualizer(getActivity()));
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	// Keeps the parent from intercepting touches while a knob is being turned.
	private View.OnTouchListener sbTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Each event is passed to the knob's own onTouchEvent and true is returned, so the
				// knob receives the whole gesture.
				v.onTouchEvent(event);
				return true;
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				v.onTouchEvent(event);
				return true;
			default:
				v.onTouchEvent(event);
				return true;
			}
		}
	};


	public Tab5Fragment() {
	}

	public void setBassBoost() {
		try {
			// Session 0 with priority 0 attaches these effects to the global output mix. Bass
			// boost is kept on this fragment, while the virtualizer is stored in a static field of
			// Tab3Fragment so both fragments drive one instance. The effects made by an earlier call
			// are released before they are replaced.
			if (bassBoost != null) {
				bassBoost.release();
			}
			if (Tab3Fragment.virtualizer != null) {
				Tab3Fragment.virtualizer.release();
			}
			bassBoost = new BassBoost(0, 0);
			Tab3Fragment.virtualizer = new Virtualizer(0, 0);
			if (bassBoost != null) {
				bassBoost.setEnabled(VolumeBoosterConfig.isOnBass(getActivity()));
			}
			if (Tab3Fragment.virtualizer != null) {
				Tab3Fragment.virtualizer.setEnabled(VolumeBoosterConfig.isOnVirtualizer(getActivity()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when effect creation threw, so the widgets still show the saved settings.
		updateUI();
	}

	public void updateBassBoost() {
		try {
			if (bassBoost != null) {
				bassBoost.setStrength((short) (VolumeBoosterConfig.getPercentBass(getActivity()) * 10));
				// The knob follows the strength the effect reports rather than the saved value.
				// Saved 73 sets strength 730, and the knob shows 73 if the device keeps that
				// value; if the device rounds the strength, the knob moves to match while the
				// label still shows 73.
				btBassBooster.setRotorPercentage(bassBoost.getRoundedStrength() / 10);
				tvBassPercent.setText("" + VolumeBoosterConfig.getPercentBass(getActivity()));
			} else {
				// Without an effect, the knob and the label both take the saved percentage
				// directly.
				btBassBooster.setRotorPercentage(VolumeBoosterConfig.getPercentBass(getActivity()));
				tvBassPercent.setText("" + VolumeBoosterConfig.getPercentBass(getActivity()));
			}
			// setChecked fires the switch listener only when the checked state actually changes,
			// and that listener stores the same flag again.
			swBass.setChecked(VolumeBoosterConfig.isOnBass(getActivity()));
			btBassBooster.SetState(VolumeBoosterConfig.isOnBass(getActivity()));
		} catch (Exception e) {
		}
	}

	public void updateVirtualizer() {
		try {
			if (Tab3Fragment.virtualizer != null) {
				Tab3Fragment.virtualizer.setStrength((short) (VolumeBoosterConfig.getPercentVirtualizer(getActivity()) * 10));
				// Same approach as bass: the knob follows the virtualizer's reported strength
				// divided by 10.
				btVirtualizer.setRotorPercentage(Tab3Fragment.virtualizer.getRoundedStrength() / 10);
				tvVirtualizerPercent.setText("" + VolumeBoosterConfig.getPercentVirtualizer(getActivity()));
			} else {
				btVirtualizer.setRotorPercentage(VolumeBoosterConfig.getPercentVirtualizer(getActivity()));
				tvVirtualizerPercent.setText("" + VolumeBoosterConfig.getPercentVirtualizer(getActivity()));
			}
			swVirtualizer.setChecked(VolumeBoosterConfig.isOnVirtualizer(getActivity()));
			btVirtualizer.SetState(VolumeBoosterConfig.isOnVirtualizer(getActivity()));
		} catch (Exception e) {
		}
	}

	public void updateUI() {
		// Bass is updated first, then the virtualizer. Each method catches its own exceptions, so
		// a failure in one does not stop the other.
		updateBassBoost();
		updateVirtualizer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiverChangeEqualizer != null) {
			// The receiver was registered on the activity in onCreateView, so it is unregistered
			// from that same activity here.
			getActivity().unregisterReceiver(receiverChangeEqualizer);
		}
	}
}
