package com.midaza.volumebooster.activity.tutorial;

import androidx.fragment.app.FragmentManager;

import com.midaza.volumebooster.adapter.ViewPagerAdapter;

/**
 * The tutorial's pager: the app's ViewPagerAdapter under the name TutorialActivity uses.
 */
public class ViewPagerTutorialAdapter extends ViewPagerAdapter {

    public ViewPagerTutorialAdapter(FragmentManager fm) {
        super(fm);
    }
}
