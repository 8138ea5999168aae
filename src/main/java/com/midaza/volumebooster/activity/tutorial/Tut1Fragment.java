/*
 * Supplies the first tutorial page by inflating the shared tutorial layout and filling its text
 * and image with the first tutorial's string and drawable. TutorialActivity adds it as page 0 of
 * its pager.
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

public class Tut1Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false attaches nothing here; the fragment machinery adds the returned view
        // itself, while the container still supplies its layout parameters.
        View view = inflater.inflate(R.layout.fragment_tut, container, false);
        eventFromAds(view);

        TextView tvTut = view.findViewById(R.id.tvTut);
        ImageView imgTut = view.findViewById(R.id.imgTut);

        tvTut.setText(getString(R.string.tutorial_1));
        imgTut.setImageResource(R.drawable.tut1);


        return view;
    }
}
