/*
 * Lets the user pick the app language from a one-column list of flags and names; on continue it
 * saves the choice, applies it to the resources and moves on. The adapter reports each pick
 * through languageChangeTo, which only updates the pending choice, and nothing is saved until
 * changeLocale compares it with the stored language. When opened with the boolean extra "id" set,
 * it acts as the first-run screen: back is hidden and ignored, a shorter list is shown and
 * continuing goes to MainActivity. Otherwise a change restarts through SplashActivity, and no
 * change ends in Helper.showInter.
 */
package com.midaza.volumebooster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.adapter.LanguageAdapter;
import com.midaza.volumebooster.model.LanguageModel;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectLanguageActivity extends BaseActivity implements LanguageAdapter.Callback {
    ImageView imgBack;
    ImageView btContinue;
    /**
     * Set from the "id" extra; it changes the list, back handling and where continue leads.
     */
    boolean isFromSplash = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                decorView.setSystemUiVisibility(hideSystemUI());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int hideSystemUI() {
        // Hides the navigation bar; sticky immersive lets a swipe reveal it briefly before it
        // hides again.
        return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Assigned in onCreate and used by onWindowFocusChanged.
     */
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        Helper.setColorStatusBarWithColor(SelectLanguageActivity.this, R.color.color_background);
        super.eventFromAds();
        decorView = getWindow().getDecorView();
        imgBack = findViewById(R.id.imgBack);
        btContinue = findViewById(R.id.btContinue);
        if (getIntent().hasExtra("id")) {
            isFromSplash = getIntent().getBooleanExtra("id", false);
        }
        if (isFromSplash) {
            imgBack.setVisibility(View.INVISIBLE);
            imgBack.setEnabled(false);
        } else {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setEnabled(true);
        }
        Ads.initNativeGg(findViewById(R.id.lnNative), this, false);
        // The pending choice starts as the saved language, so continuing without a pick counts as
        // no change.
        languageChangeTo = MySetting.getLanguage(this);
        RecyclerView rvNation = findViewById(R.id.rvNation);
        List<LanguageModel> listNation = new ArrayList<>();
        listNation.add(new LanguageModel(R.drawable.flag_en, getString(R.string.en)));
        listNation.add(new LanguageModel(R.drawable.flag_es, getString(R.string.es)));
        listNation.add(new LanguageModel(R.drawable.flag_pt, getString(R.string.pt)));
        // On the first-run screen the Chinese, Japanese, Hindi and Vietnamese entries are left
        // out, giving 6 entries instead of 10.
        if (!isFromSplash) {
            listNation.add(new LanguageModel(R.drawable.flag_cn, getString(R.string.cn)));
            listNation.add(new LanguageModel(R.drawable.flag_ja, getString(R.string.ja)));
            listNation.add(new LanguageModel(R.drawable.flag_hi, getString(R.string.hi)));
        }
        listNation.add(new LanguageModel(R.drawable.flag_de, getString(R.string.de)));
        listNation.add(new LanguageModel(R.drawable.flag_fr, getString(R.string.fr)));
        listNation.add(new LanguageModel(R.drawable.flag_ru, getString(R.string.ru)));
        if (!isFromSplash) {
            listNation.add(new LanguageModel(R.drawable.flag_vi, getString(R.string.vi)));
        }
        LanguageAdapter adapter = new LanguageAdapter(this, listNation, this);
        // One span with vertical orientation turns the grid into a single-column list.
        rvNation.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        rvNation.setAdapter(adapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
    }

    /**
     * Pending language from the adapter; it is only compared with the saved one, and applied, when
     * continue is pressed.
     */
    private String languageChangeTo;

    private void quitActivity() {
        changeLocale();
    }

    private void changeLocale() {
        try {
            // applyLanguage later matches the saved value against the display-name strings, so
            // what is stored here is compared as text.
            if (!MySetting.getLanguage(this).equals(languageChangeTo)) {
                MySetting.setLanguage(SelectLanguageActivity.this, languageChangeTo);
                applyLanguage(this);
                // Broadcast for any receiver registered for ACTION_LANGUAGE_CHANGED. The first run
                // then goes on to the main screen, while later changes restart through the splash
                // with INTENT_SET_LOCALE set.
                sendBroadcast(new Intent(Constant.ACTION_LANGUAGE_CHANGED));
                if (isFromSplash) {
                    Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SelectLanguageActivity.this, SplashActivity.class);
                    intent.putExtra(Constant.INTENT_SET_LOCALE, true);
                    startActivity(intent);
                }
                finish();
            } else {
                if (isFromSplash) {
                    Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // When nothing changed outside the first run, leaving goes through
                    // Helper.showInter, the same path back uses.
                    Helper.showInter(SelectLanguageActivity.this, true);
                }


            }
        } catch (Exception ex) {

        }
    }

    /**
     * Sets the locale of the app's resources from the saved language; the splash calls this before
     * its layout, so every screen after it is built with that language.
     */
    public static void applyLanguage(Context context) {
        // Each branch below compares the saved value with one display-name string and picks its
        // code; for example, a saved value equal to R.string.cn gives "zh". A value that matches
        // none of them, English included, keeps the default "en".
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        String lang = "en";
        if (MySetting.getLanguage(context).equals(context.getString(R.string.en))) {

        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.es))) {
            lang = "es";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.pt))) {
            lang = "pt";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.de))) {
            lang = "de";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.fr))) {
            lang = "fr";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.ru))) {
            lang = "ru";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.cn))) {
            lang = "zh";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.ja))) {
            lang = "ja";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.hi))) {
            lang = "hi";
        } else if (MySetting.getLanguage(context).equals(context.getString(R.string.vi))) {
            lang = "vi";
        }
        // Writes the locale into this context's Resources configuration, so strings loaded through
        // it after this call come from that language.
        conf.setLocale(new Locale(lang.toLowerCase()));
        resources.updateConfiguration(conf, dm);
    }

    @Override
    public void onBackPressed() {
        // On the first-run screen back does nothing, so a language must be confirmed with
        // continue; elsewhere it goes through Helper.showInter instead of super.
        if (isFromSplash) {
            return;
        }
        Helper.showInter(SelectLanguageActivity.this, true);
    }

    @Override
    public void languageChangeTo(String languageChangeTo) {
        this.languageChangeTo = languageChangeTo;
    }
}
