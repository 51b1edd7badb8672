// Stand-in for Play Billing's ProductDetails: an in-app product known only by its id.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /** Null: in-app products have no subscription offers. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='inapp'}";
    }

    public interface SubscriptionOfferDetails {
        String getOfferToken();
    }
}
