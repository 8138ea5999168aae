/*
 * Adapts a list of ModeSpinnerModel to a spinner with one row layout for both the closed spinner
 * and its dropdown; getView and getDropDownView both hand off to createRow, which reuses any
 * recycled row.
 */
package com.midaza.volumebooster.fragment.volume_mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.model.ModeSpinnerModel;

import java.util.ArrayList;

/**
 * Spinner adapter of the modes: each row shows the mode's icon and name. A model without an icon
 * (icon 0) shows its name alone.
 */
public class ModeAdapter extends ArrayAdapter<ModeSpinnerModel> {

    public ModeAdapter(Context context, ArrayList<ModeSpinnerModel> listMode) {
        // Layout id 0 is never used, since both row methods are overridden and inflate their own
        // layout.
        super(context, 0, listMode);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    private View createRow(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; attachToRoot is false because the spinner
        // adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_mode, parent, false);
        }
        ModeSpinnerModel model = getItem(position);
        ImageView imgIcon = convertView.findViewById(R.id.imgIconMode);
        TextView tvName = convertView.findViewById(R.id.tvNameMode);
        // Visibility is set in both branches because a recycled row may still show another model's
        // icon.
        if (model.getIcon() != 0) {
            imgIcon.setImageResource(model.getIcon());
            imgIcon.setVisibility(View.VISIBLE);
        } else {
            imgIcon.setVisibility(View.GONE);
        }
        tvName.setText(model.getMode());
        return convertView;
    }
}
