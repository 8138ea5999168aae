/*
 * Supplies the third tutorial page by filling the shared tutorial layout's text and image with the
 * third tutorial's string and drawable. TutorialActivity shows it as page 2, one step before the
 * page whose button reads Start.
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

public class Tut3Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves attaching to the fragment machinery; the container is passed only so its
        // layout parameters apply to the inflated root.
        View view = inflater.inflate(R.layout.fragment_tut, container, false);
        eventFromAds(view);

        TextView tvTut = view.findViewById(R.id.tvTut);
        ImageView imgTut = view.findViewById(R.id.imgTut);

        tvTut.setText(getString(R.string.tutorial_3));
        imgTut.setImageResource(R.drawable.tut3);


        return view;
    }
}
