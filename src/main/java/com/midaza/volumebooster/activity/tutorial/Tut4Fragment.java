/*
 * Supplies the fourth and last tutorial page, filling the shared tutorial layout with the fourth
 * tutorial's string and drawable. It is page 3, where TutorialActivity disables Skip and its Next
 * button finishes the tutorial.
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

public class Tut4Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the returned view is attached later by the fragment machinery, not
        // here; the container only contributes layout parameters.
        View view = inflater.inflate(R.layout.fragment_tut, container, false);
        eventFromAds(view);


        TextView tvTut = view.findViewById(R.id.tvTut);
        ImageView imgTut = view.findViewById(R.id.imgTut);

        tvTut.setText(getString(R.string.tutorial_4));
        imgTut.setImageResource(R.drawable.tut4);


        return view;
    }
}
