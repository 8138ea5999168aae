/*
 * Shows the developer's other apps from the config_moregame string that EnableMultiDex stores in
 * MySetting. If that string is "false", is not a valid JSON array of app objects, or has no items,
 * the no-data view replaces the list. Otherwise the apps appear in a grid, with a native ad and a
 * banner loaded alongside. A Hide/Expand label toggles the grid, another label calls
 * Helper.callPublisherPlayStore with PLAY_STORE_DEV_NAME, and both back and the toolbar's up
 * button go through an interstitial.
 */
package com.midaza.volumebooster.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.adapter.MoregameAdapter;
import com.midaza.volumebooster.adapter.MoregameItem;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OurAppActivity extends BaseActivity {
    LottieAnimationView lottieNoData;
    LinearLayout lnNoData;
    RecyclerView rvListMoregame;
    LinearLayout lnMoregame;
    TextView tvMoregame;
    TextView tvHideMoregame;
    ArrayList<MoregameItem> listMoregame;
    MoregameAdapter adapterMoregame;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_app);
        // Runs before initMoregame, so the receiver already holds the containers that initMoregame
        // fills with ads.
        super.eventFromAds();
        initView();
        initMoregame();
    }

    private void initMoregame() {
        lottieNoData = findViewById(R.id.lottieNodata);

        lnNoData = findViewById(R.id.lnNoData);
        // Hidden at first; each branch below then sets it explicitly.
        lnNoData.setVisibility(View.GONE);
        lnMoregame = findViewById(R.id.lnMoregame);
        tvMoregame = findViewById(R.id.tvMoreGame);
        tvHideMoregame = findViewById(R.id.tvHideMoreGame);
        rvListMoregame = findViewById(R.id.rvListMoregame);
        // Three columns on phones, five when Helper.isTablet reports a tablet.
        int spanCount = 3;
        if (Helper.isTablet(this)) {
            spanCount = 5;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        rvListMoregame.setLayoutManager(gridLayoutManager);
        rvListMoregame.setNestedScrollingEnabled(false);

        // Ads load only when a list config exists; on the "false" path this screen loads no ads.
        if (!MySetting.getConfigMoregame(this).equals("false")) {
            Ads.initNativeGgAdx(findViewById(R.id.lnNative), this, true, true);
            Ads.initBanner(findViewById(R.id.lnNative1), this, true, false);
            try {
                listMoregame = new ArrayList<>();
                JSONArray jsonData = new JSONArray(MySetting.getConfigMoregame(this));

                for (int i = 0; i < jsonData.length(); i++) {
                    // Every element needs name, pathImage, packageName, stateInstall and isLive. A
                    // missing key throws, and the catch shows the no-data view instead of the list.
                    JSONObject jsonObject = jsonData.getJSONObject(i);
                    MoregameItem item = new MoregameItem();
                    // Ids follow array position, so a two-entry array gives ids 0 and 1.
                    item.setId(i);
                    item.setName(jsonObject.getString("name"));
                    item.setPathImage(jsonObject.getString("pathImage"));
                    item.setPackageName(jsonObject.getString("packageName"));
                    item.setStateInstall(jsonObject.getString("stateInstall"));
                    item.setLive(jsonObject.getBoolean("isLive"));
                    listMoregame.add(item);
                }
                // An empty array such as [] reaches the else branch and shows the no-data view.
                if (listMoregame != null && listMoregame.size() > 0) {
                    adapterMoregame = new MoregameAdapter(listMoregame, this, false);
                    rvListMoregame.setAdapter(adapterMoregame);
                    lnNoData.setVisibility(View.GONE);
                } else {
                    lnNoData.setVisibility(View.VISIBLE);
                    lnMoregame.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                lnNoData.setVisibility(View.VISIBLE);
                lnMoregame.setVisibility(View.GONE);
            }
        } else {
            lnNoData.setVisibility(View.VISIBLE);
            lnMoregame.setVisibility(View.GONE);
        }
        // Made visible in every case, even when the grid section was hidden above.
        tvHideMoregame.setVisibility(View.VISIBLE);
        tvMoregame.setOnClickListener(v -> {
            EventManager.pushEventClickButton(OurAppActivity.this, "OurApp", "moreApps");
            Helper.callPublisherPlayStore(OurAppActivity.this, getString(R.string.PLAY_STORE_DEV_NAME));
        });
        tvHideMoregame.setOnClickListener(v -> {
            EventManager.pushEventClickButton(OurAppActivity.this, "OurApp", "hide");
            // The state lives in the label text: "hide" in any letter case means the grid is
            // showing. Hiding swaps in the no-data view, and expanding restores the grid.
            if (tvHideMoregame.getText().toString().toLowerCase().equals("hide")) {
                rvListMoregame.setVisibility(View.GONE);
                tvHideMoregame.setText("Expand");
                lnNoData.setVisibility(View.VISIBLE);
            } else {
                rvListMoregame.setVisibility(View.VISIBLE);
                lnNoData.setVisibility(View.GONE);
                tvHideMoregame.setText("Hide");
            }
        });
    }

    private void initView() {
        Helper.setColorStatusBar(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        getSupportActionBar().setTitle("Our Apps");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed goes through the interstitial; super still runs afterwards and its
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing the screen is left to Helper.showInter.
        Helper.showInter(this, true);
    }

}
