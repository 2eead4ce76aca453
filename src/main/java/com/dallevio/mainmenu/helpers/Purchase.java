/*
 * Parses one purchase's JSON text into its order id and sku, which it reads from the orderId and
 * productId fields.
 */
package com.dallevio.mainmenu.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it.
 */
public class Purchase {
    private final String orderId;
    private final String sku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string rather than throwing when a field is absent, so only
        // malformed JSON makes the constructor fail.
        this.orderId = json.optString("orderId");
        this.sku = json.optString("productId");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }
}
