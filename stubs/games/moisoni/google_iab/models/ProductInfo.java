// Stand-in for the google_iab billing library's ProductInfo: a product the store offers.
package games.moisoni.google_iab.models;

public class ProductInfo {
    private final String product;

    public ProductInfo(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }
}
