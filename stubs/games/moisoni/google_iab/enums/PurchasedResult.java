// Stand-in for the google_iab billing library's PurchasedResult.
package games.moisoni.google_iab.enums;

public enum PurchasedResult {
    YES,
    NO
}
