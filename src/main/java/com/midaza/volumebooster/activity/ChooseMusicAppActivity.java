/*
 * Lists the music apps from Constant.arrMusicApp that are installed on the device, shows a native
 * ad in lnNative, and routes both back and the Cancel button through an interstitial.
 */
package com.midaza.volumebooster.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.adapter.MusicAppAdapter;
import com.midaza.volumebooster.model.MusicAppModel;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;

import java.util.ArrayList;

public class ChooseMusicAppActivity extends BaseActivity {
    RecyclerView rvList;
    ArrayList<MusicAppModel> list;
    MusicAppAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_music_app);
        Ads.initNativeGgAdx(findViewById(R.id.lnNative), this, true);
        super.eventFromAds();
        rvList = findViewById(R.id.rvListMoregame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);

        // Must run before the adapter is built, because the adapter receives this list.
        getData();
        adapter = new MusicAppAdapter(list, this);
        rvList.setAdapter(adapter);
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void getData() {
        list = new ArrayList<>();
        // Keeps the source order and skips apps that are not installed, so the list can be empty.
        for (MusicAppModel item : Constant.arrMusicApp) {
            if (Helper.isAppInstalled(this, item.getPackageName())) {
                list.add(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only if Helper.showInter closes it.
        Helper.showInter(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy has unregistered this activity's own receiver, so it reaches
        // other screens that are still registered and lets them show their native containers
        // again.
        sendBroadcast(new Intent(ADS_DISMISS));
    }
}
