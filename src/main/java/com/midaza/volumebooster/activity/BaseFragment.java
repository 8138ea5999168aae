/*
 * Fragment version of BaseActivity's ad-container handling. eventFromAds(view) finds the native
 * containers in the fragment's own view and registers a receiver on the host activity. The
 * receiver hides the containers on ADS_SHOWING and shows them on ADS_DISMISS unless ads are
 * removed, using BaseActivity's single-child check. The action strings match BaseActivity's, so
 * one broadcast reaches both kinds of receiver. onDestroy unregisters through the host activity.
 */
package com.midaza.volumebooster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.utils.MySetting;

public class BaseFragment extends Fragment {
    LinearLayout lnNative, lnNative1, lnNative2, lnNative3;
    public static final String ADS_SHOWING = "ads_showing";
    public static final String ADS_DISMISS = "ads_dismiss";
    BroadcastReceiver receiverEventFromAds;

    /**
     * Call with the fragment's inflated view while the fragment is attached; getActivity() must be
     * non-null because the receiver is registered on the host.
     */
    public void eventFromAds(View view) {
        lnNative = view.findViewById(R.id.lnNative);
        lnNative1 = view.findViewById(R.id.lnNative1);
        lnNative2 = view.findViewById(R.id.lnNative2);
        receiverEventFromAds = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ADS_SHOWING)) {
                    if (lnNative != null) {
                        lnNative.setVisibility(View.GONE);
                    }
                    if (lnNative1 != null) {
                        lnNative1.setVisibility(View.GONE);
                    }
                    if (lnNative2 != null) {
                        lnNative2.setVisibility(View.GONE);
                    }
                    if (lnNative3 != null) {
                        lnNative3.setVisibility(View.GONE);
                    }
                } else {
                    if (intent.getAction().equals(ADS_DISMISS)) {
                        // Once ads are removed, containers hidden by ADS_SHOWING stay hidden.
                        if (!MySetting.isRemoveAds(context)) {
                            if (lnNative != null) {
                                // The same check as in BaseActivity: a container with one child
                                // that is neither a TextView nor a LinearLayout is shown; any
                                // other child layout keeps it hidden.
                                if (!BaseActivity.isLinearLayoutWithSingleTextView(lnNative)) {
                                    lnNative.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative1 != null) {
                                if (!BaseActivity.isLinearLayoutWithSingleTextView(lnNative1)) {
                                    lnNative1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative2 != null) {
                                if (!BaseActivity.isLinearLayoutWithSingleTextView(lnNative2)) {
                                    lnNative2.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative3 != null) {
                                if (!BaseActivity.isLinearLayoutWithSingleTextView(lnNative3)) {
                                    lnNative3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ADS_SHOWING);
        intentFilter.addAction(ADS_DISMISS);

        // Android 13 and up need the export flag; not exported means only this app and the system
        // can send these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            getActivity().registerReceiver(receiverEventFromAds, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiverEventFromAds, intentFilter);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the host activity it was registered on; null means eventFromAds never
        // ran and nothing was registered.
        if (receiverEventFromAds != null) {
            getActivity().unregisterReceiver(receiverEventFromAds);

        }
    }
}
