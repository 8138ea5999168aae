/*
 * Gates the app behind runtime permissions: a request row shows for each missing permission
 * (record audio, and from Android 13 also post notifications), a start button appears once all are
 * granted, and a draw-over-apps row starts hidden. checkStatePermission1 is the shared check: it
 * counts denied permissions, sets isPermissionSet1 and toggles the start and request buttons. It
 * runs from onCreate, onResume, onActivityResult and after each permission result. Tapping start
 * opens SplashActivity and finishes this screen, while back only shows a toast.
 */
package com.midaza.volumebooster.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.utils.Helper;

public class PermissionRequireActivity extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * PERMISSION_DRAW_ON_APP plays the same role for the overlay settings page in
     * onActivityResult.
     */
    public static final int MY_PERMISSIONS_REQUEST = 243;
    public static final int PERMISSION_STORAGE = 242;
    public static final int PERMISSION_DRAW_ON_APP = 244;
    AlertDialog dialog;
    /**
     * Permissions checked and requested as one batch; onCreate swaps in a two-element array on
     * Android 13 and later, so every loop over it also covers notifications there.
     */
    String[] listPermission = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * True only when the last checkStatePermission1 call found no denied permission;
     * checkPermission1(true) relies on this cached value and does not re-check.
     */
    boolean isPermissionSet1 = false;
    int numberPermissionDenied;

    /**
     * Read by checkStatePermission1 to decide whether start may show. It starts false, so the
     * first check in onCreate keeps start hidden, and the onResume check, which runs after
     * checkPermission2 has set the flag, is the one that can show it.
     */
    boolean isPermissionDrawOnApp = false;

    TextView tvPermission;
    TextView tvStart, tvDraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Title and fullscreen must be set before setContentView; a failure here is only
            // logged and the screen still loads.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.act_permission_require);
        Helper.setColorStatusBar(PermissionRequireActivity.this);
        // Rows 2 and 3 start hidden; row 3 is shown only where POST_NOTIFICATIONS exists, Android
        // 13 and later.
        findViewById(R.id.tvPermission2).setVisibility(View.GONE);
        findViewById(R.id.tvPermission3).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            findViewById(R.id.tvPermission3).setVisibility(View.VISIBLE);
            listPermission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS};
        }

        super.eventFromAds();

        tvPermission = findViewById(R.id.permission_ok);
        tvStart = findViewById(R.id.startPermission);
        tvDraw = findViewById(R.id.permission_draw);
        initEvent();
        // The overlay row starts hidden, and checkPermission2 decides its final visibility.
        tvDraw.setVisibility(View.GONE);
        // Order matters: checkPermission1 runs before the overlay flag is set, so here it only
        // fills isPermissionSet1 and the request button.
        checkPermission1(false);
        checkPermission2(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission2(boolean isCheckPermission2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                isPermissionDrawOnApp = true;
            } else {
                isPermissionDrawOnApp = true;
            }
            if (isCheckPermission2 && !isPermissionDrawOnApp) {
                if (!Settings.canDrawOverlays(this)) {
                    // Opens the system overlay-permission page for this package; the outcome
                    // returns through onActivityResult with PERMISSION_DRAW_ON_APP.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, PERMISSION_DRAW_ON_APP);
                } else {
                    isPermissionDrawOnApp = true;
                }
            }
        } else {
            isPermissionDrawOnApp = true;
        }
        // The overlay row is visible only while the flag is false.
        if (isPermissionDrawOnApp) {
            tvDraw.setVisibility(View.GONE);
        } else {
            tvDraw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With false it only refreshes state and views. With true it skips the refresh and requests
     * the whole listPermission array if the last refresh found any denial.
     */
    private void checkPermission1(boolean isCheckPermission) {
        if(!isCheckPermission){
            checkStatePermission1();
        }
        if (!isPermissionSet1) {
            if (isCheckPermission){
                ActivityCompat.requestPermissions(PermissionRequireActivity.this, listPermission, MY_PERMISSIONS_REQUEST);
            }
        }
    }

    private void checkStatePermission1(){
        // Reset on each call so the count reflects only the current grants. For example, on
        // Android 13 with audio granted and notifications denied it ends at 1, which hides start
        // and shows the request button.
        numberPermissionDenied=0;
        for(int i=0;i< listPermission.length;i++){
            if(ContextCompat.checkSelfPermission(this, listPermission[i])!=PackageManager.PERMISSION_GRANTED){
                numberPermissionDenied++;
            }
        }
        if(numberPermissionDenied==0){
            isPermissionSet1 = true;
            // Start also needs the overlay flag, so runtime grants alone do not show it.
            if (isPermissionDrawOnApp) {
                tvStart.setVisibility(View.VISIBLE);
            } else {
                tvStart.setVisibility(View.GONE);
            }
            tvPermission.setVisibility(View.GONE);
        }else {
            isPermissionSet1 = false;
            tvStart.setVisibility(View.GONE);
            tvPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PERMISSION_DRAW_ON_APP){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Re-reads the real overlay state, since the user may leave the settings page
                // without changing it, then refreshes both checks in the same order as onCreate.
                isPermissionDrawOnApp = Settings.canDrawOverlays(getBaseContext());
                checkPermission1(false);
                checkPermission2(false);
            }
        }
    }

    /**
     * Wires the three buttons: start leaves for the splash, the request button asks for runtime
     * permissions, and the overlay button may open the overlay settings.
     */
    private void initEvent() {
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PermissionRequireActivity.this, SplashActivity.class));
                // finish removes this screen from the back stack, so leaving the splash does not
                // return here.
                finish();
            }
        });

        tvPermission.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                checkPermission1(true);
            }
        });

        tvDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission2(true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    // Either an empty result array or a non-granted entry is treated as denied.
                    if (grantResults.length <= 0
                            || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            /**
                             * nothing to do
                             */
                        } else {
                            if (shouldShowRequestPermissionRationale(permissions[i])) {
                                Toast.makeText(PermissionRequireActivity.this, R.string.permisstion, Toast.LENGTH_SHORT).show();
                            }else {
                                // Only one dialog at a time: if audio and notifications are both
                                // refused without a rationale, the second loop pass finds the
                                // first dialog still showing and adds nothing.
                                if (dialog == null || !dialog.isShowing()) {
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PermissionRequireActivity.this);
                                    alertBuilder.setTitle(R.string.request_permission);
                                    alertBuilder.setNegativeButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens this app's details page in system settings so
                                            // the user can grant the permission by hand.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    alertBuilder.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Kept in the field so later results can see whether it is
                                    // still showing.
                                    dialog = alertBuilder.create();
                                    dialog.show();
                                }
                            }
                        }

                    }
                    checkStatePermission1();
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // There is no call to super, so back never closes this screen.
        Toast.makeText(PermissionRequireActivity.this, "Please grant permission and start using the application!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the settings page the dialog opens, so grants made
        // there update the buttons.
        checkStatePermission1();
        // Each row disappears once its own permission is granted, independently of the others.
        if (Helper.isGrantPermssion(PermissionRequireActivity.this, Manifest.permission.RECORD_AUDIO)) {
            findViewById(R.id.tvPermission1).setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (Helper.isGrantPermssion(PermissionRequireActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
                findViewById(R.id.tvPermission3).setVisibility(View.GONE);
            }
        }
    }
}
