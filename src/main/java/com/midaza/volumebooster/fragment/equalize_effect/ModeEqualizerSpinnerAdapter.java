package com.midaza.volumebooster.fragment.equalize_effect;

import android.content.Context;

import com.midaza.volumebooster.fragment.volume_mode.ModeAdapter;
import com.midaza.volumebooster.model.ModeSpinnerModel;

import java.util.ArrayList;

/**
 * Spinner adapter of the equalizer presets: the mode adapter, whose rows show the name alone since
 * these models have no icon.
 */
public class ModeEqualizerSpinnerAdapter extends ModeAdapter {

    public ModeEqualizerSpinnerAdapter(Context context, ArrayList<ModeSpinnerModel> listMode) {
        super(context, listMode);
    }
}
