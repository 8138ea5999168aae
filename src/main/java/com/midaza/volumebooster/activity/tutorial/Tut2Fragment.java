/*
 * Supplies the second tutorial page and fills the shared tutorial layout with the second
 * tutorial's string and drawable. All four tutorial pages use the same layout and differ only in
 * these two resources; this one is page 1.
 */
package com.midaza.volumebooster.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseFragment;

public class Tut2Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With false, the view is not attached here; the fragment machinery adds it, and the
        // container only provides layout parameters.
        View view = inflater.inflate(R.layout.fragment_tut, container, false);
        eventFromAds(view);
        TextView tvTut = view.findViewById(R.id.tvTut);
        ImageView imgTut = view.findViewById(R.id.imgTut);

        tvTut.setText(getString(R.string.tutorial_2));
        imgTut.setImageResource(R.drawable.tut2);


        return view;
    }
}
