/*
 * Runs a four-page tutorial in a ViewPager with four indicator views, a Next button and a Skip
 * button. The pos field holds the current page: swipes update it through the page listener and
 * Next updates it directly, and after either one setStatus redraws the indicators and the button
 * state. finishTutorial ends the flow, either through Helper.showInter when the tutorial was
 * opened from the main screen or by opening SelectLanguageActivity. Destroying the activity
 * records that the tutorial was shown.
 */
package com.midaza.volumebooster.activity.tutorial;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.BaseActivity;
import com.midaza.volumebooster.activity.SelectLanguageActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {
    Button btNext, btSkip;
    LinearLayout lnTut1, lnTut2, lnTut3, lnTut4;
    ViewPager viewPager;
    ViewPagerTutorialAdapter viewPagerAdapter;
    /**
     * Page index from 0 to 3; setStatus and onClick both assume there are exactly four pages.
     */
    int pos = 0;
    /**
     * Read from the boolean extra "id"; it picks the exit path in finishTutorial and decides
     * whether back does anything.
     */
    boolean isFromMain = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        eventFromAds();
        isFromMain = getIntent().getBooleanExtra("id",false);
        Ads.initNativeGgAdx(findViewById(R.id.lnNative), this, true, true);
        initView();
        initClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the activity is destroyed, so both skipping and finishing mark the
        // tutorial as shown.
        MySetting.setShowTutorial(this,true);
    }
    private void initView() {
        btNext = findViewById(R.id.btNext);
        btSkip = findViewById(R.id.btSkip);

        lnTut1 = findViewById(R.id.lnTut1);
        lnTut2 = findViewById(R.id.lnTut2);
        lnTut3 = findViewById(R.id.lnTut3);
        lnTut4 = findViewById(R.id.lnTut4);

        viewPager = findViewById(R.id.viewPager);

        viewPagerAdapter = new ViewPagerTutorialAdapter(getSupportFragmentManager());
        // The order in which fragments are added fixes the page index, so Tut1Fragment is page 0
        // and Tut4Fragment is page 3, matching the indicators lnTut1 to lnTut4.
        viewPagerAdapter.addFragments(new Tut1Fragment(), "");
        viewPagerAdapter.addFragments(new Tut2Fragment(), "");
        viewPagerAdapter.addFragments(new Tut3Fragment(), "");
        viewPagerAdapter.addFragments(new Tut4Fragment(), "");

        pos = 0;
        setStatus();
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 4 reaches every other page from any position, so all four pages stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(pos);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                setStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initClickListener() {
        btNext.setOnClickListener(this);
        btSkip.setOnClickListener(this);
    }

    /**
     * Dims every indicator to 0.2 alpha at normal size, then brightens the current one to full
     * alpha at 1.2 scale. On the last page, Skip is disabled and Next reads Start.
     */
    private void setStatus() {


        // Helper.getColorTheme supplies a color resource id, which is resolved to a color here.
        lnTut1.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        lnTut2.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        lnTut3.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        lnTut4.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        lnTut1.setAlpha(0.2f);
        lnTut2.setAlpha(0.2f);
        lnTut3.setAlpha(0.2f);
        lnTut4.setAlpha(0.2f);

        lnTut1.setScaleX(1f);
        lnTut1.setScaleY(1f);
        lnTut2.setScaleX(1f);
        lnTut2.setScaleY(1f);
        lnTut3.setScaleX(1f);
        lnTut3.setScaleY(1f);
        lnTut4.setScaleX(1f);
        lnTut4.setScaleY(1f);

        if (pos == 0) {
            lnTut1.setAlpha(1f);
            lnTut1.setScaleX(1.2f);
            lnTut1.setScaleY(1.2f);
        } else if (pos == 1) {
            lnTut2.setAlpha(1f);
            lnTut2.setScaleX(1.2f);
            lnTut2.setScaleY(1.2f);
        } else if (pos == 2) {
            lnTut3.setAlpha(1f);
            lnTut3.setScaleX(1.2f);
            lnTut3.setScaleY(1.2f);
        } else if (pos == 3) {
            lnTut4.setAlpha(1f);
            lnTut4.setScaleX(1.2f);
            lnTut4.setScaleY(1.2f);
        }

        if (pos == 3) {
            btSkip.setEnabled(false);
            btNext.setText("Start");

        } else {
            btSkip.setEnabled(true);
            btNext.setText("Next");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btNext) {
            // Example: on page 2, Next moves to page 3 and shows Start; pressing it again on page
            // 3 calls finishTutorial instead.
            if (pos < 3) {
                pos += 1;
                viewPager.setCurrentItem(pos);
                setStatus();
            } else {
                finishTutorial();
            }
            EventManager.pushEventClickButton(this, "Tutorial", "next");
        }
        if (v.getId() == R.id.btSkip) {
            finishTutorial();
            EventManager.pushEventClickButton(this, "Tutorial", "skip");
        }
    }
    void finishTutorial() {
        if(isFromMain) {
           Helper.showInter(this,true);
        }else {
            // Sends extra "id" as true to SelectLanguageActivity, and finish removes this screen
            // so back does not return to it.
            startActivity(new Intent(this, SelectLanguageActivity.class).putExtra("id", true));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
       if (isFromMain){
           finishTutorial();
       }
    }
}
