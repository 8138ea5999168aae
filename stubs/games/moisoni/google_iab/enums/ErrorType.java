// Stand-in for the google_iab billing library's ErrorType.
package games.moisoni.google_iab.enums;

public enum ErrorType {
    /** There is no store to pay. */
    BILLING_UNAVAILABLE
}
