// Stand-in for Play Billing's PurchaseHistoryRecord.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String purchaseToken;

    /**
     * This holds only a token, while Play Billing builds its record from the purchase JSON and a
     * signature.
     */
    PurchaseHistoryRecord(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
