/*
 * Static conversions between Google Play Billing objects, the app's purchase and entitlement
 * models, and the JSON shapes used for storage and the subscription status API. Product queries
 * are built from plan ids. Offer pricing phases are searched for a free first phase or a paid one,
 * and purchases or history records become AcknowledgedPurchase or PendingPurchase values.
 * fromStoredRecord and toStoredRecord copy the same fields in opposite directions, so a table that
 * is saved and then loaded keeps its values. fromStatusResponse builds a table from a server reply
 * and stamps the window start with the device clock. The remaining helpers open Play's
 * subscription page and parse small strings.
 */
package app.util2;

import app.billing.AcknowledgedPurchase;
import app.billing.EntitlementTable;
import app.billing.OfferId;
import app.billing.PendingPurchase;
import app.billing.ProductSku;
import app.billing.SubscriptionSku;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import co.norrolix.app.App;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIResponseJson;
import co.norrolix.json.storage.playstore.v1.PlayStoreSubscriptionsRecordJson;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class BillingUtil {

    /**
     * Queries each id as a subscription ("subs") product, keeping input order; there is one
     * Product entry per id, duplicates included.
     */
    public static QueryProductDetailsParams buildProductDetailsQuery(List<String> planIdsIn) {
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String planId : planIdsIn) {
            final QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(planId)
                    .setProductType("subs")
                    .build();
            products.add(product);
        }
        return QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
    }

    // Returns the first entry only when its price is zero.
    public static ProductDetails.PricingPhase findNewPurchase(ProductDetails.SubscriptionOfferDetails result) {
        // An offer with no phases yields null. Prices are in micros, so only an exactly free first
        // phase matches: a first phase at 990000 micros returns null even if a later phase is
        // free.
        final List<ProductDetails.PricingPhase> purchases = result.getPricingPhases().getPricingPhaseList();
        if (purchases.size() == 0) {
            return null;
        } else {
            final ProductDetails.PricingPhase first = purchases.get(0);
            final long purchaseTimestamp = first.getPriceAmountMicros();
            if (purchaseTimestamp == 0) {
                return first;
            }
        }
        return null;
    }

    // Returns the first entry whose recurrence mode is 1 and whose price is non-zero.
    public static ProductDetails.PricingPhase findPurchased(ProductDetails.SubscriptionOfferDetails result) {
        // Scans the phases in order, so a free lead-in phase is skipped and the first paid phase
        // with recurrence mode 1 is returned; null when none qualifies.
        for (ProductDetails.PricingPhase purchase : result.getPricingPhases().getPricingPhaseList()) {
            final long purchaseTimestamp = purchase.getPriceAmountMicros();
            final int purchaseState = purchase.getRecurrenceMode();
            if (1 == purchaseState && purchaseTimestamp != 0) {
                return purchase;
            }
        }
        return null;
    }

    public static AcknowledgedPurchase findSubscriptionByProduct(List<AcknowledgedPurchase> purchases, ProductSku productSku) {
        // A linear scan that returns the first purchase whose sku list contains productSku, which
        // relies on ProductSku equality; null when the list is empty or nothing matches.
        for (AcknowledgedPurchase purchase : purchases) {
            if (purchase.skus.contains(productSku)) {
                return purchase;
            }
        }
        return null;
    }

    public static EntitlementTable fromStoredRecord(PlayStoreSubscriptionsRecordJson table) {
        if (table == null) {
            return null;
        }
        // The window stays null when the record has no validation block, and the entitlement list
        // is empty rather than null when subscriptions is missing.
        EntitlementTable.TimeRange timeRangeFromRecord = null;
        List<EntitlementTable.Entitlement> entitlementList = new ArrayList<>();
        if (table.validation != null) {
            timeRangeFromRecord = new EntitlementTable.TimeRange();
            timeRangeFromRecord.start = table.validation.clientValidationTimestampMS;
            timeRangeFromRecord.end = table.validation.serverValidationTimestampMS;
        }
        List<PlayStoreSubscriptionsRecordJson.SubscriptionJson> subscriptions = table.subscriptions;
        if (subscriptions != null) {
            for (PlayStoreSubscriptionsRecordJson.SubscriptionJson subscription : subscriptions) {
                EntitlementTable.Entitlement entitlement = new EntitlementTable.Entitlement();
                // Field-for-field inverse of toStoredRecord; changing one mapping without the
                // other alters records that were written earlier and then read back.
                entitlement.sku = new ProductSku(subscription.productId);
                entitlement.product = new OfferId(subscription.planId);
                entitlement.active = subscription.isActive;
                entitlement.trial = subscription.isAcknowledged;
                entitlement.cancelled = subscription.isAutoRenewEnabled;
                entitlement.startTime = subscription.startTimestampMS;
                entitlement.endTime = subscription.expireTimestampMS;
                entitlementList.add(entitlement);
            }
        }
        return new EntitlementTable(timeRangeFromRecord, entitlementList);
    }

    public static PendingPurchase toPurchaseRecord(Purchase record) {
        // Same extraction as toPurchaseModel, but product ids are wrapped as SubscriptionSku and
        // the result is a PendingPurchase.
        final String orderId = record.getPackageName();
        final List<SubscriptionSku> skus = record.getProducts().stream().map(SubscriptionSku::new).collect(Collectors.toList());
        final String purchaseToken = record.getPurchaseToken();
        final boolean isAcknowledged = record.isAcknowledged();
        return new PendingPurchase(orderId, skus, purchaseToken, isAcknowledged);
    }

    public static PlayStoreSubscriptionsRecordJson toStoredRecord(EntitlementTable table) {
        PlayStoreSubscriptionsRecordJson record = new PlayStoreSubscriptionsRecordJson();
        // Validation stays unset when the table has no window; subscriptions is always assigned,
        // and is empty when the table has no entitlements.
        EntitlementTable.TimeRange range = table.getWindow();
        if (range != null) {
            PlayStoreSubscriptionsRecordJson.ValidationJson json = new PlayStoreSubscriptionsRecordJson.ValidationJson();
            json.clientValidationTimestampMS = range.start;
            json.serverValidationTimestampMS = range.end;
            record.validation = json;
        }
        List<PlayStoreSubscriptionsRecordJson.SubscriptionJson> subscriptionJsons = new ArrayList<>();
        List<EntitlementTable.Entitlement> entitlements = table.getEntitlements();
        if (entitlements != null) {
            for (EntitlementTable.Entitlement entitlement : entitlements) {
                PlayStoreSubscriptionsRecordJson.SubscriptionJson subscription = new PlayStoreSubscriptionsRecordJson.SubscriptionJson();
                // Every entitlement must have non-null sku and product, since getValue is called
                // on each.
                subscription.productId = entitlement.sku.getValue();
                subscription.planId = entitlement.product.getValue();
                subscription.isActive = entitlement.active;
                subscription.isAcknowledged = entitlement.trial;
                subscription.isAutoRenewEnabled = entitlement.cancelled;
                subscription.startTimestampMS = entitlement.startTime;
                subscription.expireTimestampMS = entitlement.endTime;
                subscriptionJsons.add(subscription);
            }
        }
        record.subscriptions = subscriptionJsons;
        return record;
    }

    public static EntitlementTable fromStatusResponse(FetchSubscriptionStatusAPIResponseJson.PayloadJson payload) {
        if (payload == null) {
            return null;
        }
        // An invalid token returns the same null as a missing payload, so callers cannot tell the
        // two apart.
        if (!payload.isTokenValid) {
            return null;
        }
        EntitlementTable.TimeRange window = parseStatusValidation(payload);
        List<EntitlementTable.Entitlement> entitlements = parseLineItems(payload.subscriptionStatus);
        return new EntitlementTable(window, entitlements);
    }

    private static List<EntitlementTable.Entitlement> parseLineItems(FetchSubscriptionStatusAPIResponseJson.SubscriptionStatusJson json) {
        List<EntitlementTable.Entitlement> entitlementList = new ArrayList<>();

        // The parent item contains the data which applies to all children items
        boolean active = json.isSubscriptionStateActive();
        boolean trial = json.isSubscriptionAcknowledgeStateAcknowledged();
        long startTime = json.subscriptionStartTimestampMS;

        // We construct this for every child item
        for (FetchSubscriptionStatusAPIResponseJson.SubscriptionLineItemJson item : json.subscriptionLineItems) {

            String skuText = item.subscriptionProductID;
            ProductSku sku = new ProductSku(skuText);

            String productText = item.subscriptionPlanID;
            OfferId product = new OfferId(productText);

            // Only this flag, the two ids and the expiry vary per item, so two line items yield
            // two entitlements that share active, trial and startTime.
            boolean cancelled = item.isAutoRenewEnabled;

            long endTime = item.subscriptionExpireTimestampMS;

            EntitlementTable.Entitlement entitlement = new EntitlementTable.Entitlement();
            entitlement.sku = sku;
            entitlement.product = product;
            entitlement.active = active;
            entitlement.trial = trial;
            entitlement.cancelled = cancelled;
            entitlement.startTime = startTime;
            entitlement.endTime = endTime;
            entitlementList.add(entitlement);
        }
        return entitlementList;
    }

    private static EntitlementTable.TimeRange parseStatusValidation(FetchSubscriptionStatusAPIResponseJson.PayloadJson remoteJson) {
        // The window start is the device clock at parse time, not a server value; the end is the
        // server's validation timestamp.
        long clientValidationTime = App.getCurrentTimeMillis();
        long serverValidationTime = remoteJson.serverValidationTimestampMS;
        EntitlementTable.TimeRange timeRangeNow = new EntitlementTable.TimeRange();
        timeRangeNow.start = clientValidationTime;
        timeRangeNow.end = serverValidationTime;
        return timeRangeNow;
    }

    public static AcknowledgedPurchase toPurchaseModel(Purchase record) {
        final String orderId = record.getPackageName();
        final List<ProductSku> skus = record.getProducts().stream().map(ProductSku::new).collect(Collectors.toList());
        final String purchaseToken = record.getPurchaseToken();
        final boolean isAcknowledged = record.isAcknowledged();
        return new AcknowledgedPurchase(orderId, skus, purchaseToken, isAcknowledged);
    }

    public static AcknowledgedPurchase fromHistoryRecord(PurchaseHistoryRecord h) {
        // The first field is filled with the app id rather than a value from the record, and every
        // history record is marked acknowledged.
        final String orderId = App.getAppId();
        final List<ProductSku> skuList = h.getProducts().stream().map(ProductSku::new).collect(Collectors.toList());
        final String purchaseToken = h.getPurchaseToken();
        return new AcknowledgedPurchase(orderId, skuList, purchaseToken, true);
    }

    public static List<AcknowledgedPurchase> fromHistoryRecords(List<PurchaseHistoryRecord> purchasesList) {
        // One purchase per history record, in input order.
        List<AcknowledgedPurchase> subscriptionTable = new ArrayList<>();
        for (PurchaseHistoryRecord h : purchasesList) {
            AcknowledgedPurchase record = fromHistoryRecord(h);
            subscriptionTable.add(record);
        }
        return subscriptionTable;
    }

    public static boolean openSubscriptionManagement(Activity activity, ProductSku productId) {
        // Opens Play's subscription page filtered by sku and this app's package; returns false
        // when no activity can handle the VIEW intent.
        final String bootstrapHttpUrl = "https://play.google.com/store/account/subscriptions?sku=" + productId.getValue() + "&package=" + App.getAppId();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bootstrapHttpUrl));
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    // Parses the integer between the first and the last character
    public static int parseIntInQuotes(String text) {
        // For (42) the inner text 42 gives 42, and a non-numeric inside such as [ab] gives 0. Text
        // shorter than two characters throws StringIndexOutOfBoundsException.
        String input = text.substring(1, text.length() - 1);
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }


    public static String lastCharacter(String str){
        // Returns a one-character string, so "abc" gives "c"; an empty string throws
        // StringIndexOutOfBoundsException.
        return str.substring(str.length()-1);
    }
}
