// Stand-in for the Airbridge SDK's SemanticAttributes.
package co.ab180.airbridge.event.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class SemanticAttributes {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setTotalValue(Double totalValue) {
        values.put("totalValue", totalValue);
    }

    public void setCurrency(String currency) {
        values.put("currency", currency);
    }

    public void setInAppPurchased(Boolean inAppPurchased) {
        values.put("inAppPurchased", inAppPurchased);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
