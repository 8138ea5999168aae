// Stand-in for the google_iab billing library's BillingConnector (no store here): it answers
// UNPAID. After connect() it lists the subscription ids, none purchased, and an empty purchase
// list; every subscribe() ends in a BILLING_UNAVAILABLE error. All arrive later on the main
// looper. No key is made or checked, and nothing here can turn a product paid.
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.enums.PurchasedResult;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;

public class BillingConnector {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> subscriptionIds = new ArrayList<>();
    private BillingEventListener listener;
    private boolean released;

    public BillingConnector(Context context, String base64Key) {
    }

    public BillingConnector setSubscriptionIds(List<String> ids) {
        subscriptionIds.clear();
        subscriptionIds.addAll(ids);
        return this;
    }

    public BillingConnector autoAcknowledge() {
        return this;
    }

    public BillingConnector autoConsume() {
        return this;
    }

    public BillingConnector enableLogging() {
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onProductsFetched, one ProductInfo per subscription id, and onPurchasedProductsFetched
     * with no purchase, to the listener set by then.
     */
    public BillingConnector connect() {
        final List<ProductInfo> products = new ArrayList<>();
        for (String id : subscriptionIds) {
            products.add(new ProductInfo(id));
        }
        mainHandler.post(() -> {
            if (!released && listener != null) {
                listener.onProductsFetched(products);
                listener.onPurchasedProductsFetched(ProductType.SUBSCRIPTION, new ArrayList<>());
            }
        });
        return this;
    }

    /** No store to pay: ends in onBillingError, posted to the main looper. */
    public void subscribe(Activity activity, String productId) {
        mainHandler.post(() -> {
            if (!released && listener != null) {
                listener.onBillingError(this, new BillingResponse(ErrorType.BILLING_UNAVAILABLE));
            }
        });
    }

    /** Always NO: nothing is ever bought here. */
    public PurchasedResult isPurchased(ProductInfo productInfo) {
        return PurchasedResult.NO;
    }

    /** After this no further callbacks are delivered. */
    public void release() {
        released = true;
        listener = null;
    }
}
