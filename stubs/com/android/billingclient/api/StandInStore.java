// Stand-in for Google Play Billing (com.android.billingclient:billing is not served): the Play Store
// account of this device. The catalogue comes from billing-catalogue.json. A purchase flow records
// the purchase, unpaid: only a test's own call to recordPayment pays for a product, and only a
// test's own call to setAvailable(false) makes the store unreachable.
package com.android.billingclient.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class StandInStore {

    private static List<ProductDetails> catalogue;
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Set<String> paidProducts = new HashSet<>();
    private static boolean available = true;

    private StandInStore() {
    }

    /** Test hook: the account has paid for the product, so its purchases count as paid. */
    public static synchronized void recordPayment(String productId) {
        paidProducts.add(productId);
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)) {
                purchase.paid = true;
            }
        }
    }

    /** Test hook: whether the store can be reached. */
    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** Test hook: an account with no purchases and a reachable store. */
    public static synchronized void reset() {
        purchases.clear();
        paidProducts.clear();
        available = true;
    }

    /** The purchase with this token, or null. */
    public static synchronized Purchase findPurchase(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static synchronized boolean isPaid(Purchase purchase) {
        return purchase.paid;
    }

    static synchronized boolean isAvailable() {
        return available;
    }

    static synchronized List<ProductDetails> getCatalogue() {
        if (catalogue == null) {
            try (InputStream in = StandInStore.class.getResourceAsStream("/billing-catalogue.json")) {
                catalogue = new ObjectMapper().readValue(in, new TypeReference<List<ProductDetails>>() { });
            } catch (IOException e) {
                throw new IllegalStateException("billing-catalogue.json can't be read", e);
            }
        }
        return catalogue;
    }

    static synchronized Purchase createPurchase(String packageName, String productId, String basePlanId) {
        List<String> products = new ArrayList<>();
        products.add(productId);
        Purchase purchase = new Purchase(packageName, products, UUID.randomUUID().toString(), basePlanId);
        purchase.paid = paidProducts.contains(productId);
        purchases.add(purchase);
        return purchase;
    }

    /** The paid purchases, in the order they were made. */
    static synchronized List<Purchase> getPaidPurchases() {
        List<Purchase> paid = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.paid) {
                paid.add(purchase);
            }
        }
        return paid;
    }
}
