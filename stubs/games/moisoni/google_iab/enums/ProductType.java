// Stand-in for the google_iab billing library's ProductType.
package games.moisoni.google_iab.enums;

public enum ProductType {
    INAPP,
    SUBSCRIPTION
}
