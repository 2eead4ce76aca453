/*
 * Holds owned purchases keyed by sku. A second purchase with the same sku replaces the first, and
 * ownership is just a key lookup.
 */
package com.dallevio.mainmenu.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
