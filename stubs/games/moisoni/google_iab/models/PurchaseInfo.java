// Stand-in for the google_iab billing library's PurchaseInfo: a product the store says was bought.
// Nothing in the stand-in makes one; tests may build one to simulate a store callback.
package games.moisoni.google_iab.models;

public class PurchaseInfo {
    private final String product;

    public PurchaseInfo(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }
}
