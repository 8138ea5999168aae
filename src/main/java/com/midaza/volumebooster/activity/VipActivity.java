/*
 * Shows the premium subscription screen: the user picks one of three plans, and the billing
 * connector built in onCreate runs the store purchase flow and calls back into this activity.
 * onProductsFetched enables buying and clears the stored premium flags when no plan is owned.
 * onProductsPurchased sets those flags and adds gems, and onPurchasedProductsFetched collects
 * owned purchases for the restore button. typePurchase is shared by the plan frames,
 * setStatePurchase and buyPurchase, while readyToPurchase blocks buying until products arrive.
 * onDestroy releases the connector and clears the MainActivity flag set in onCreate.
 */
package com.midaza.volumebooster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.enums.PurchasedResult;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity implements View.OnClickListener, BillingEventListener {
    BillingConnector billingConnector;
    Button btManage, btRestore, btPurchase, btPrivacy, btTermOfUse;
    TextView tvPrice1Month, tvPrice6Months, tvPrice1Year;
    FrameLayout fr1Month, fr6Months, fr1Year;
    ArrayList<String> listSubscription = new ArrayList<>();
    ImageView imgClose;
    /**
     * Stays false until onProductsFetched runs; while false, buyPurchase only shows a toast and
     * onBillingError shows none.
     */
    private boolean readyToPurchase = false;
    /**
     * Chooses which subscription id buyPurchase requests and which frame setStatePurchase
     * highlights; any value other than 1 to 3 highlights no frame and buys nothing.
     */
    int typePurchase = 1;// 1 = 1 month, 2 = 6 months, 3 = 1 year
    /**
     * Read from the boolean extra "id"; onBackPressed uses it to decide whether leaving this
     * screen opens MainActivity.
     */
    boolean isFromSplash = false;

    /**
     * The purchases the billing library found, kept by onPurchasedProductsFetched and read by
     * restorePurchase; while it is empty a restore reports that nothing was bought.
     */
    ArrayList<PurchaseInfo> arrProductInforPurchsed = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        Helper.setColorStatusBarWithColor(this, R.color.color_status_vip);
        try {
            // A missing extra reads as false, so the ordinary back path is used.
            isFromSplash = getIntent().getBooleanExtra("id",false);
            // Set for the life of this screen and cleared again in onDestroy.
            MainActivity.isShowInter = true;

            Ads.initBanner(findViewById(R.id.lnNative), this, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.eventFromAds();
        initView();

        initClickListener();
        // The first subscription is the default plan, and its frame is highlighted before any
        // click.
        typePurchase = 1;
        setStatePurchase();



        try {
            // The three ids are added in the same order in which typePurchase 1, 2 and 3 map to
            // them in buyPurchase.
            listSubscription.add(getString(R.string.ID_SUBSCRIPTION_1));
            listSubscription.add(getString(R.string.ID_SUBSCRIPTION_2));
            listSubscription.add(getString(R.string.ID_SUBSCRIPTION_3));
            // Builds the connector with these ids, has the library acknowledge and consume
            // purchases by itself, and connects. If any step throws, the field stays null and no
            // listener is registered, so readyToPurchase never turns true and buyPurchase only
            // shows its toast.
            billingConnector =
                    new BillingConnector(this, getString(R.string.BASE64))
                            .setSubscriptionIds(listSubscription)
                            .autoAcknowledge()
                            .autoConsume()
                            .enableLogging()
                            .connect();
            // Registers this activity so that the library's product, purchase and error callbacks
            // arrive in the methods below.
            billingConnector.setBillingEventListener(this);
        }catch (Exception ignored){

        }

    }

    private void initView() {
        btRestore = findViewById(R.id.btRestore);
        btPurchase = findViewById(R.id.btPurchase);
        btPrivacy = findViewById(R.id.btPrivacy);
        btTermOfUse = findViewById(R.id.btTermOfUse);
        tvPrice1Month = findViewById(R.id.tvPrice1Month);
        tvPrice6Months = findViewById(R.id.tvPrice6Months);
        tvPrice1Year = findViewById(R.id.tvPrice1Year);

        fr1Month = findViewById(R.id.fr1Month);
        fr6Months = findViewById(R.id.fr6Months);
        fr1Year = findViewById(R.id.fr1Year);

        imgClose = findViewById(R.id.imgCancel);

    }

    private void initClickListener() {
        btRestore.setOnClickListener(this);
        btManage = findViewById(R.id.btManageSub);
        btManage.setOnClickListener(this);

        btPurchase.setOnClickListener(this);
        btPrivacy.setOnClickListener(this);
        btTermOfUse.setOnClickListener(this);

        fr1Month.setOnClickListener(this);
        fr6Months.setOnClickListener(this);
        fr1Year.setOnClickListener(this);

        imgClose.setOnClickListener(this);


    }

    /**
     * Each branch compares the clicked view id, and the ids differ, so one click runs at most one
     * branch. The plan frames only change typePurchase and the highlight; buying happens only on
     * the purchase button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btManageSub) {
            // Opens the store's subscription management page through a view intent, passing the
            // first subscription id and this app's package name.
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + getString(R.string.ID_SUBSCRIPTION_1) + "&package=" + getPackageName())
                    )
            );
        }
        if (v.getId() == R.id.btPurchase) {
            EventManager.pushEventClickButton(this, "Vip", "purchase");
            buyPurchase();
        }
        if (v.getId() == R.id.btRestore) {
            EventManager.pushEventClickButton(this, "Vip", "restore");
            restorePurchase();
        }
        if (v.getId() == R.id.btPrivacy) {
            EventManager.pushEventClickButton(this, "Vip", "privacy");
            startActivity(new Intent(this, PolicyActivity.class).putExtra("id",true));
        }
        if (v.getId() == R.id.btTermOfUse) {
            EventManager.pushEventClickButton(this, "Vip", "termOfUse");
            startActivity(new Intent(this, PolicyActivity.class).putExtra("id",false));
        }

        if (v.getId() == R.id.fr1Month) {
            EventManager.pushEventClickButton(this, "Vip", "view1Month");
            typePurchase = 1;
            setStatePurchase();
        }
        if (v.getId() == R.id.fr6Months) {
            EventManager.pushEventClickButton(this, "Vip", "view6Monthhs");
            typePurchase = 2;
            setStatePurchase();
        }
        if (v.getId() == R.id.fr1Year) {
            EventManager.pushEventClickButton(this, "Vip", "view1Year");
            typePurchase = 3;
            setStatePurchase();
        }

        if (v.getId() == R.id.imgCancel) {
            EventManager.pushEventClickButton(this, "Vip", "cancel");
         onBackPressed();
        }
    }

    /**
     * Works only from the purchases collected by onPurchasedProductsFetched. The first purchase
     * whose product matches any of the three ids sets both premium flags, shows a success toast
     * and returns. If the list has entries but none matches, no message is shown, and any
     * exception is swallowed.
     */
    private void restorePurchase() {
        try {
            if (arrProductInforPurchsed.size() != 0) {
                for (int j = 0; j < arrProductInforPurchsed.size(); j++) {
                    if (arrProductInforPurchsed.get(j).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_1)) || arrProductInforPurchsed.get(j).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_2))
                            || arrProductInforPurchsed.get(j).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_3))) {

                        MySetting.putRemoveAds(VipActivity.this, true);
                        MySetting.setSubscription(VipActivity.this, true);
                        Toast.makeText(this, "Restore Premium Package Success!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                Toast.makeText(this, "You have never bought a Premium Package!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Example: after a tap on the 6-month frame, typePurchase is 2, so ID_SUBSCRIPTION_2 is passed
     * to subscribe. The result later arrives in onProductsPurchased or onBillingError.
     */
    private void buyPurchase() {
        try {
            if (readyToPurchase) {
                if (typePurchase == 1) {
                    billingConnector.subscribe(this, getString(R.string.ID_SUBSCRIPTION_1));
                } else if (typePurchase == 2) {
                    billingConnector.subscribe(this, getString(R.string.ID_SUBSCRIPTION_2));
                } else if (typePurchase == 3) {
                    billingConnector.subscribe(this, getString(R.string.ID_SUBSCRIPTION_3));
                }
            } else {
                Toast.makeText(this, "Unable to process billing. Please try again!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Resets all three frames to the off drawable first so a previous selection never stays lit,
     * then switches on the frame that matches typePurchase.
     */
    private void setStatePurchase() {
        try {
            fr1Month.setBackgroundResource(R.drawable.ic_vip_off);
            fr6Months.setBackgroundResource(R.drawable.ic_vip_off);
            fr1Year.setBackgroundResource(R.drawable.ic_vip_off);

            if (typePurchase == 1) {
                fr1Month.setBackgroundResource(R.drawable.ic_vip_on);
            } else if (typePurchase == 2) {
                fr6Months.setBackgroundResource(R.drawable.ic_vip_on);
            } else if (typePurchase == 3) {
                fr1Year.setBackgroundResource(R.drawable.ic_vip_on);
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onProductsFetched(List<ProductInfo> skuDetails) {
        try {
            Helper.myLog("onProductsFetched " + skuDetails.size());
      
            readyToPurchase = true;

            for (int i = 0; i < skuDetails.size(); i++) {
                ProductInfo skuDetail = skuDetails.get(i);
                // Any owned product makes the method return early and leaves the stored flags as
                // they are; the two lines below clear them only when nothing is owned. For
                // example, three fetched products with none purchased set both remove-ads and
                // subscription to false.
                if (billingConnector.isPurchased(skuDetail) == PurchasedResult.YES) {
                    return;
                }
            }
            MySetting.putRemoveAds(this, false);
            MySetting.setSubscription(this, false);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onProductsPurchased(List<PurchaseInfo> list) {
        try {
            Helper.myLog("onProductsPurchased");

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_1))
                        || list.get(i).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_2))
                        || list.get(i).getProduct().equals(getString(R.string.ID_SUBSCRIPTION_3))) {
                    MySetting.putRemoveAds(VipActivity.this, true);
                    MySetting.setSubscription(VipActivity.this, true);
                            MySetting.putGems(VipActivity.this,MySetting.getGems(VipActivity.this)+200);
                    Toast.makeText(VipActivity.this, "Buy Premium Success!", Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPurchaseAcknowledged(PurchaseInfo purchase) {
        Helper.myLog("onPurchaseAcknowledged");
    }

    @Override
    public void onPurchaseConsumed(PurchaseInfo purchase) {
        Helper.myLog("onPurchaseConsumed");
    }

    @Override
    public void onBillingError(BillingConnector billingConnector, BillingResponse response) {
        Helper.myLog("onPurchaseConsumed " + response.getErrorType().toString());
        // Errors that arrive before products are fetched are only logged, not shown to the user.
        if (readyToPurchase)
        Toast.makeText(this, "Unable to process billing. Please try again!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchasedProductsFetched(ProductType productType, List<PurchaseInfo> list) {
        // Appends rather than replaces, so the entries from every call build up for
        // restorePurchase.
        arrProductInforPurchsed.addAll(list);
    }

    /**
     * When opened from the splash path, this finishes the screen and opens MainActivity; otherwise
     * control goes to Helper.showInter with this activity.
     */
    @Override
    public void onBackPressed() {
        if (isFromSplash) {
            super.onBackPressed();
            startActivity(new Intent(this,MainActivity.class));
        } else {
            Helper.showInter(this, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where building the connector failed in onCreate.
        if (billingConnector != null) billingConnector.release();
        MainActivity.isShowInter = false;
    }
}
