/*
 * Picks the app's theme colour from eight swatches. Each swatch listener stores its 1-based
 * number, then showMark re-reads the stored value, so the check mark shows what was saved rather
 * than what was tapped.
 */
package com.midaza.volumebooster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

/**
 * Theme colour picker. The eight swatches match color_theme_1..8; the stored one carries a check
 * mark and a tap stores the new choice (1..8) that Helper.getColorTheme reads.
 */
public class ThemeActivity extends BaseActivity {
    /**
     * Array order defines the colour number: index i is colour i + 1.
     */
    private static final int[] SWATCH_IDS = {R.id.tvTheme1, R.id.tvTheme2, R.id.tvTheme3, R.id.tvTheme4,
            R.id.tvTheme5, R.id.tvTheme6, R.id.tvTheme7, R.id.tvTheme8};
    TextView[] tvThemes = new TextView[SWATCH_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        super.eventFromAds();
        for (int i = 0; i < SWATCH_IDS.length; i++) {
            // A final copy per pass gives each listener its own number: i = 2 gives colour 3.
            final int themeColor = i + 1;
            tvThemes[i] = findViewById(SWATCH_IDS[i]);
            tvThemes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventManager.pushEventClickButton(ThemeActivity.this, "Theme", "color_" + themeColor);
                    MySetting.setThemeColor(ThemeActivity.this, themeColor);
                    showMark();
                }
            });
        }
        findViewById(R.id.imgBackTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Marks the saved choice as soon as the screen opens, before any tap.
        showMark();
    }

    /**
     * Puts the check mark on the stored colour only.
     */
    private void showMark() {
        int selected = MySetting.getThemeColor(this);
        for (int i = 0; i < tvThemes.length; i++) {
            // A stored 3 puts the mark on tvThemes[2] and clears the other seven; a stored value
            // outside 1..8 leaves none marked.
            tvThemes[i].setText(selected == i + 1 ? "\u2713" : "");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; closing the screen is left to Helper.showInter.
        Helper.showInter(this, true);
    }
}
