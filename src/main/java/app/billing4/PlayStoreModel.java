/*
 * Runs Google Play Billing for one subscription product: it connects a BillingClient, loads
 * product offers, launches purchase flows and sends each purchase token to a
 * SubscriptionValidator. The validator's response becomes an EntitlementTable, which is saved in
 * LocalStore and mirrored in PlayStoreModelData. Progress and outcomes reach PlayStoreListener
 * observers through BaseModel's notifyListener, with separate result families for connection,
 * product query, new purchase, refresh and restore. A new purchase runs purchase result, server
 * validation, local save and then Play acknowledgement. A restore runs history query, validation
 * of the first matching record, save and then an entitlement check against the current time. The
 * handlers that billing and validator callbacks reach run while holding the model's lock.
 */
package app.billing4;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import app.api.SubscriptionValidator;
import tasks.AsyncTaskRunner;
import base.BaseModel;
import app.storage.LocalStore;
import app.util2.BillingUtil;
import api.ApiErrors;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIRequestJson;

import app.billing.AcknowledgedPurchase;
import app.billing.AccountId;
import app.billing.EntitlementTable;
import app.billing.OfferId;
import app.billing.PendingPurchase;
import app.billing.ProductResult;
import app.billing.ProductSku;
import app.billing.PurchaseDetails;
import app.billing.SubscriptionSku;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import co.norrolix.app.App;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIResponseJson;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.function.Function;

import com.google.common.collect.ImmutableList;

public class PlayStoreModel extends BaseModel implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String TAG = "co.norrolix.model.playstore.PlayStoreModel";

    public static final SubscriptionSku fullVersionProduct = new SubscriptionSku("co.norrolix.iap.google.iap.fullversion");

    /**
     * The one product whose entitlement is checked, whose details and offers are looked up, and
     * that restore searches history for; processRefreshedPurchases and subsSkus repeat its id as a
     * literal string, so all three must change together.
     */
    public static final ProductSku subsLev5Product = new ProductSku("co.norrolix.iap.google.subs.lev5");
    /**
     * Base plan ids; PlayStoreModelData groups offers under OfferId built from getBasePlanId, so
     * these must match the base plan ids configured in Play.
     */
    public static final OfferId weeklyPlanProduct = new OfferId("weekly-plan");
    public static final OfferId yearlyPlanProduct = new OfferId("yearly-plan");
    /**
     * Offer ids, wrapped in AccountId the same way PlayStoreModelData wraps getOfferId, so
     * findOfferById can compare them with equals.
     */
    public static final AccountId introTrial3dOffer = new AccountId("intro-trial-3d");
    public static final AccountId introTrial7dOffer = new AccountId("intro-trial-7d");

    private static final List fullVersionSkus = ImmutableList.of("co.norrolix.iap.google.iap.fullversion");
    /**
     * Product list sent by queryOwnedPurchases when it asks for product details.
     */
    private static final List subsSkus = ImmutableList.of("co.norrolix.iap.google.subs.lev5");

    private final SubscriptionValidator validator;
    private final LocalStore localStore;

    /**
     * Built with this model as its PurchasesUpdatedListener, so every purchase result, including
     * ones not started by launchPurchaseFlow, arrives in onPurchasesUpdated.
     */
    private final com.android.billingclient.api.BillingClient billingClient;
    private final PackageManager packageManager;
    /**
     * In-memory cache of products, offers, entitlement and install times; every access in this
     * class happens inside a method or block synchronized on the model, directly or through its
     * caller.
     */
    private final PlayStoreModelData modelData;

    /**
     * Becomes true after the first successful setup, so reconnects after a disconnect do not
     * repeat the initial product query and subscription refresh.
     */
    private boolean initialized;

    public PlayStoreModel(
            Context context,
            AsyncTaskRunner uiTaskRunner,
            AsyncTaskRunner ioTaskExecutor,
            SubscriptionValidator validator,
            LocalStore localStore
    ) {
        super(uiTaskRunner, ioTaskExecutor);

        this.validator = validator;
        this.localStore = localStore;

        this.billingClient = com.android.billingclient.api.BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        this.packageManager = context.getPackageManager();
        this.modelData = new PlayStoreModelData();
        this.initialized = false;
    }

    /**
     * Each report helper wraps one listener call in a Function handed to notifyListener; the
     * lambda returns null only to satisfy Function<PlayStoreListener, Void>. The PurchaseList
     * helpers serve the new-purchase flow and pass along the purchase they concern.
     */
    private void reportAcknowledgeFailure(AcknowledgedPurchase purchase) {
        final PlayStoreListener.PurchaseList purchaseListResult = PlayStoreListener.PurchaseList.FAILURE_ON_PLAY_STORE_ACKNOWLEDGEMENT;
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseList(purchaseListResult, purchase);
            return null;
        });
    }

    private void reportItemUnavailable(AcknowledgedPurchase purchase) {
        final PlayStoreListener.PurchaseList purchaseListResult = PlayStoreListener.PurchaseList.FAILURE_ON_PLAY_STORE_ITEM_UNAVAILABLE;
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseList(purchaseListResult, purchase);
            return null;
        });
    }

    private void reportPurchaseCreationFailure(AcknowledgedPurchase purchase) {
        final PlayStoreListener.PurchaseList pixPlayStorePurchaseListResult = PlayStoreListener.PurchaseList.FAILURE_ON_PLAY_STORE_PURCHASE_CREATION;
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseList(pixPlayStorePurchaseListResult, purchase);
            return null;
        });
    }

    private void reportRecordSaveFailure(AcknowledgedPurchase purchase) {
        final PlayStoreListener.PurchaseList pixPlayStorePurchaseListResult = PlayStoreListener.PurchaseList.FAILURE_ON_RECORD_FILE_SAVE;
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseList(pixPlayStorePurchaseListResult, purchase);
            return null;
        });
    }

    private void reportValidationFailure(AcknowledgedPurchase purchase) {
        final PlayStoreListener.PurchaseList pixPlayStorePurchaseListResult = PlayStoreListener.PurchaseList.FAILURE_ON_VALIDATION;
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseList(pixPlayStorePurchaseListResult, purchase);
            return null;
        });
    }

    private void reportPurchaseStarted() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseStarted();
            return null;
        });
    }

    private void reportPurchaseSuccess(AcknowledgedPurchase purchase) {
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseList(PlayStoreListener.PurchaseList.SUCCESS, purchase);
            return null;
        });
    }

    /**
     * PurchaseUpdate helpers belong to the refresh flow started by refreshSubscriptions.
     */
    private void reportSubscriptionFailure() {
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseUpdate(PlayStoreListener.PurchaseUpdate.FAILURE);
            return null;
        });
    }

    private void reportNoRecord() {
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseUpdate(PlayStoreListener.PurchaseUpdate.NO_RECORD);
            return null;
        });
    }

    /**
     * Listeners receive only the SUCCESS value; the saved subscription is read back through
     * getCurrentSubscription.
     */
    private void reportSubscriptionSuccess(EntitlementTable subscription) {
        notifyListener((Function<PlayStoreListener, Void>) pixPlayStoreModelListener -> {
            pixPlayStoreModelListener.notifyPurchaseUpdate(PlayStoreListener.PurchaseUpdate.SUCCESS);
            return null;
        });
    }

    /**
     * AcknowledgeResult steps and the PurchaseState helpers below belong to the restore flow
     * started by queryPurchaseHistory.
     */
    private void reportRecordStep(PlayStoreListener.AcknowledgeResult acknowledgeResult) {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyRecordStep(acknowledgeResult);
            return null;
        });
    }

    private void reportCanceled() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.CANCELED);
            return null;
        });
    }

    private void reportQueryFailure() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.FAILURE_ON_PLAY_STORE_QUERY);
            return null;
        });
    }

    private void reportRecordSaveFailed() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.FAILURE_ON_RECORD_FILE_SAVE);
            return null;
        });
    }

    private void reportValidationFailed() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.FAILURE_ON_VALIDATION);
            return null;
        });
    }

    private void reportNotFound() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.NOT_FOUND);
            return null;
        });

    }

    /**
     * Emitted at the start of queryPurchaseHistory, before the history request is sent.
     */
    private void notifyHistoryQueryStart() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyRestoreStarted();
            return null;
        });
    }

    private void reportRestoreSuccess() {
        notifyListener((Function<PlayStoreListener, Void>) modelListener -> {
            modelListener.notifyPurchaseState(PlayStoreListener.PurchaseState.SUCCESS);
            return null;
        });
    }


    /**
     * Acknowledgement result for a non-auto-renewing purchase; it only logs, so listeners get no
     * report for this path, whatever the code.
     */
    private synchronized void finishRestoredAcknowledge(PendingPurchase purchase, com.android.billingclient.api.BillingResult result) {
        Log.d(TAG, "finishAcknowledgePurchase()");

        if (result.getResponseCode() == 0) {
            Log.d(TAG, "Finish acknowledge finish: OK");
        }

        if (7 == result.getResponseCode()) {
            Log.d(TAG, "Finish acknowledge finish: ALREADY OWNED");
            return;
        }
    }

    /**
     * Code 7 is checked first and reported as ALREADY_SUBSCRIBED. Code 0 marks the purchase
     * acknowledged before reporting SUCCESS. Any other code reports
     * FAILURE_ON_PLAY_STORE_ACKNOWLEDGEMENT.
     */
    private synchronized void finishPurchaseAcknowledge(AcknowledgedPurchase purchase, com.android.billingclient.api.BillingResult result) {
        Log.d(TAG, "finishAcknowledgePurchase()");

        if (7 == result.getResponseCode()) {
            Log.d(TAG, "Finish acknowledge finish: ALREADY OWNED");
            reportAlreadySubscribed(purchase);
            return;
        }

        if (result.getResponseCode() == 0) {
            Log.d(TAG, "Finish acknowledge finish: OK");
            purchase.setAcknowledged(true);
            reportPurchaseSuccess(purchase);
            return;
        }
        reportAcknowledgeFailure(purchase);
    }

    /**
     * Acknowledges only when the update succeeded and the purchase is not yet acknowledged; every
     * other case returns without any listener report.
     */
    private synchronized void handleRestoredPurchase(com.android.billingclient.api.BillingResult result, PendingPurchase purchase) {
        if (result.getResponseCode() == 0 && !purchase.acknowledged) {
            startRestoredAcknowledge(purchase);
        }
    }

    /**
     * Any non-zero result from the active-purchases query becomes a refresh FAILURE; the debug
     * message is only logged.
     */
    private synchronized void onRefreshPurchasesResult(com.android.billingclient.api.BillingResult result, List purchases) {
        if (result.getResponseCode() == 0) {
            Log.i(TAG, "Refresh Subscription Purchase Success");
            processRefreshedPurchases(purchases);
        } else {
            Log.i(TAG, result.getDebugMessage());
            Log.i(TAG, "Refresh Subscription Purchase NOT Success");
            reportSubscriptionFailure();
        }
    }

    /**
     * Checks run in a fixed order: code 1 reports CANCELED, code 7 ALREADY_SUBSCRIBED, code 4 item
     * unavailable, and code 0 starts server validation. Every other code, for example 6, falls
     * through to FAILURE_ON_PLAY_STORE_PURCHASE_CREATION.
     */
    private synchronized void handlePurchaseResult(com.android.billingclient.api.BillingResult billingResult, AcknowledgedPurchase purchase) {
        if (1 == billingResult.getResponseCode()) {
            //User pressed back or canceled a dialog
            reportPurchaseCancelled(purchase);
            return;
        }

        if (7 == billingResult.getResponseCode()) {
            reportAlreadySubscribed(purchase);
            return;
        }

        if (4 == billingResult.getResponseCode()) {
            reportItemUnavailable(purchase);
            return;
        }

        if(billingResult.getResponseCode() == 0) {
            startSubscriptionValidation(purchase);
            return;
        }
        reportPurchaseCreationFailure(purchase);
    }

    /**
     * Three gates each end in FAILURE: a validator error, a missing payload, or a payload whose
     * token is not valid. modelData is updated only after LocalStore.save returns true, so memory
     * never holds a refreshed entitlement that the store rejected.
     */
    private synchronized void finishRefreshSubscription(ApiErrors.ApiError error, FetchSubscriptionStatusAPIResponseJson response) {
        if(error != null) {
            reportSubscriptionFailure();
            return;
        }
        FetchSubscriptionStatusAPIResponseJson.PayloadJson payloadJson = response.getPayload();
        if(payloadJson == null) {
            reportSubscriptionFailure();
            return;
        }
        if(!payloadJson.isTokenValid) {
            reportSubscriptionFailure();
            return;
        }
        EntitlementTable subscription = BillingUtil.fromStatusResponse(payloadJson);
        if(localStore.save(subscription)) {
            modelData.setSubscription(subscription);
            reportSubscriptionSuccess(subscription);
            return;
        }
        reportSubscriptionFailure();
    }

    /**
     * For a new purchase the entitlement is saved before Play acknowledgement. An already
     * acknowledged purchase reports SUCCESS at once; otherwise acknowledgement starts and its
     * callback reports the final result.
     */
    private synchronized void finishValidateSubscriptionPurchase2(AcknowledgedPurchase purchase, ApiErrors.ApiError error, FetchSubscriptionStatusAPIResponseJson response) {
        Log.d(TAG, "finishValidateSubscriptionPurchase()");
        if (error != null) {
            Log.d(TAG, "finish validating purchase: ERROR");

            reportValidationFailure(purchase);
            return;
        }

        // Told to listeners before the save so they can show progress; a failed save then yields
        // FAILURE_ON_RECORD_FILE_SAVE.
        reportPurchaseStep(PlayStoreListener.PurchaseStep.RECORD_FILE_SAVE_START, purchase);

        EntitlementTable newSubscription = BillingUtil.fromStatusResponse(response.getPayload());
        if (localStore.save(newSubscription)) {
            modelData.setSubscription(newSubscription);
            Log.d(TAG, "Subscription record save success");
            if (purchase.acknowledged) {
                reportPurchaseSuccess(purchase);
            } else {
                startPurchaseAcknowledge(purchase);
            }
            return;
        }
        Log.d(TAG, "Subscription record save failed");
        reportRecordSaveFailure(purchase);
    }

    /**
     * Restore saves the validated entitlement before checking it, so an expired subscription still
     * replaces the stored record and then reports NOT_FOUND instead of SUCCESS.
     */
    private synchronized void finishValidateRestoredSubscription(AcknowledgedPurchase purchase, ApiErrors.ApiError error, FetchSubscriptionStatusAPIResponseJson response) {
        Log.d(TAG, "finishValidateRestoredSubscriptionPurchase()");
        if (error != null) {
            Log.d(TAG, "finish validating purchase: ERROR");

            reportValidationFailed();
            return;
        }

        reportRecordStep(PlayStoreListener.AcknowledgeResult.RECORD_FILE_SAVE_START);

        EntitlementTable newSubscription = BillingUtil.fromStatusResponse(response.getPayload());
        if (!localStore.save(newSubscription)) {
            Log.d(TAG, "Subscription record save failed");
            reportRecordSaveFailed();
            return;
        }
        Log.d(TAG, "Subscription record save success");
        modelData.setSubscription(newSubscription);
        // Entitlement is judged at App.getCurrentTimeMillis(), the same clock hasValidSubscription
        // uses.
        if (!newSubscription.isEntitledAt(subsLev5Product, App.getCurrentTimeMillis())) {
            reportNotFound();
            return;
        }
        reportRestoreSuccess();
    }

    /**
     * Result goes through onRestoredAcknowledged to finishRestoredAcknowledge.
     */
    private synchronized void startRestoredAcknowledge(PendingPurchase purchase) {
        Log.d(TAG, "startAcknowledgePurchase()");
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getToken())
                .build();
        billingClient.acknowledgePurchase(params, (billingResult) -> onRestoredAcknowledged(purchase, billingResult));
    }

    /**
     * Not synchronized itself; it is reached from finishValidateSubscriptionPurchase2, which holds
     * the lock. The step report is sent after the request is issued, not after it completes.
     */
    private void startPurchaseAcknowledge(AcknowledgedPurchase purchase) {
        Log.d(TAG, "startAcknowledgePurchase()");
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getToken())
                .build();
        billingClient.acknowledgePurchase(params, (billingResult) -> onPurchaseAcknowledged(purchase, billingResult));

        reportPurchaseStep(PlayStoreListener.PurchaseStep.PLAY_STORE_ACKNOWLEDGE_START, purchase);
    }

    /**
     * "subs" is the Play Billing product type string for subscriptions; results land in
     * onRefreshPurchasesResult.
     */
    private void queryActiveSubscriptions() {
        com.android.billingclient.api.QueryPurchasesParams queryPurchaseParams = com.android.billingclient.api.QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build();
        billingClient.queryPurchasesAsync(queryPurchaseParams, (billingResult, purchaseList) -> onRefreshPurchasesResult(billingResult, purchaseList));
    }

    /**
     * Only the first purchase that belongs to this app (package compared ignoring case) and lists
     * the subscription product is validated; the method returns there. The store is cleared and
     * NO_RECORD reported only when no purchase matches, including an empty list.
     */
    private void processRefreshedPurchases(List purchaseList) {
        for (Purchase purchase : (List<Purchase>) purchaseList) {
            final String packageName = purchase.getPackageName();
            final String token = purchase.getPurchaseToken();

            final List productList = purchase.getProducts();

            if (App.getAppId().equalsIgnoreCase(packageName) && productList != null) {
                if (productList.contains("co.norrolix.iap.google.subs.lev5")) {
                    final FetchSubscriptionStatusAPIRequestJson request = new FetchSubscriptionStatusAPIRequestJson();
                    request.setPackageName(packageName);
                    request.setToken(token);
                    // Validation is asynchronous; the outcome of the refresh is reported later by
                    // finishRefreshSubscription.
                    validator.validate(request, (error, result) -> finishRefreshSubscription(error, (FetchSubscriptionStatusAPIResponseJson) result));
                    return;
                }
            }
        }
        Log.d(TAG, "No purchases to refresh");

        localStore.clear();
        modelData.setSubscription(null);
        reportNoRecord();
    }

    /**
     * Validation result arrives in onSubscriptionValidated; the SUBSCRIPTION_VALIDATION_START step
     * is reported once the request has been handed to the validator.
     */
    private void startSubscriptionValidation(AcknowledgedPurchase purchase) {
        Log.d(TAG, "startSubscriptionPurchaseValidation()");
        final FetchSubscriptionStatusAPIRequestJson request = new FetchSubscriptionStatusAPIRequestJson();
        request.setPackageName(purchase.getProductId());
        request.setToken(purchase.getToken());
        validator.validate(request, (error, result) -> onSubscriptionValidated(purchase, error, (FetchSubscriptionStatusAPIResponseJson) result));

        reportPurchaseStep(PlayStoreListener.PurchaseStep.SUBSCRIPTION_VALIDATION_START, purchase);
    }

    /**
     * BillingUtil picks a single purchase for subsLev5Product from the converted history; a null
     * result reports NOT_FOUND and sends nothing to the validator.
     */
    private void validateFirstSubscription(List purchaseList) {
        final AcknowledgedPurchase purchase = BillingUtil.findSubscriptionByProduct(purchaseList, subsLev5Product);

        if (purchase == null) {
            reportNotFound();
            return;
        }
        final FetchSubscriptionStatusAPIRequestJson request = new FetchSubscriptionStatusAPIRequestJson();
        request.setPackageName(purchase.getProductId());
        request.setToken(purchase.getToken());
        // The result path differs from a new purchase: onSubscriptionSaved leads to the restore
        // handler, which reports PurchaseState values.
        validator.validate(request, (error, result) -> onSubscriptionSaved(purchase, error, (FetchSubscriptionStatusAPIResponseJson) result));

        reportRecordStep(PlayStoreListener.AcknowledgeResult.SUBSCRIPTION_VALIDATION_START);
    }

    /**
     * Code 1 reports CANCELED. Code 0 with a null or empty list reports NOT_FOUND. Code 0 with
     * records validates the first matching one. Every other code reports
     * FAILURE_ON_PLAY_STORE_QUERY.
     */
    private synchronized void processPurchaseHistory(com.android.billingclient.api.BillingResult billingResult, List records) {
        if (1 == billingResult.getResponseCode()) {
            //User pressed back or canceled a dialog
            reportCanceled();
            return;
        }

        if (billingResult.getResponseCode() == 0) {
            if (records == null || records.size() == 0) {
                reportNotFound();
                return;
            }
            validateFirstSubscription(BillingUtil.fromHistoryRecords(records));
            return;
        }
        reportQueryFailure();
    }

    /**
     * Handles the product-details query: on success the product and offer caches are rebuilt from
     * the list and QueryResult.SUCCESS is sent; the caches stay untouched on cancel or failure.
     */
    private synchronized void processOwnedPurchases(com.android.billingclient.api.BillingResult billingResult, List productList) {
        if (billingResult.getResponseCode() == 1) {
            //User pressed back or canceled a dialog
            reportPurchaseCanceledByUser();
        } else if (billingResult.getResponseCode() == 0) {
            modelData.updateProducts(productList);
            reportPurchaseSucceeded();
        } else {
            reportPurchaseFailed();
        }
    }

    /**
     * False when no entitlement has been loaded, refreshed or restored yet.
     */
    private synchronized boolean hasValidSubscription() {
        return modelData.isSubscribed(subsLev5Product, App.getCurrentTimeMillis());
    }

    /**
     * These adapters are what the asynchronous lambdas call; each forwards to a synchronized
     * handler, so the model's lock is taken on whatever thread delivers the callback.
     */
    private void onRestoredAcknowledged(PendingPurchase purchase, com.android.billingclient.api.BillingResult result) {
            finishRestoredAcknowledge(purchase, result);
    }

    private void onPurchaseAcknowledged(AcknowledgedPurchase purchase, com.android.billingclient.api.BillingResult result) {
        finishPurchaseAcknowledge(purchase, result);
    }

    private void onSubscriptionValidated(AcknowledgedPurchase purchase, ApiErrors.ApiError error, FetchSubscriptionStatusAPIResponseJson response) {
        finishValidateSubscriptionPurchase2(purchase, error, response);
    }

    private void onSubscriptionSaved(AcknowledgedPurchase purchase, ApiErrors.ApiError error, FetchSubscriptionStatusAPIResponseJson response) {
        finishValidateRestoredSubscription(purchase, error, response);
    }

    /**
     * ConnectionState helpers, used by connect2, onBillingSetupFinished and
     * onBillingServiceDisconnected.
     */
    private void reportConnected() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyConnectionState(PlayStoreListener.ConnectionState.CONNECTED);
            return null;
        });
    }

    private void reportDisconnected() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyConnectionState(PlayStoreListener.ConnectionState.DISCONNECTED);
            return null;
        });
    }

    private void reportFailedToConnect() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyConnectionState(PlayStoreListener.ConnectionState.FAILED_TO_CONNECT);
            return null;
        });
    }

    /**
     * QueryResult helpers report the outcome of the product-details query.
     */
    private void reportPurchaseCanceledByUser() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyQueryResult(PlayStoreListener.QueryResult.CANCELED);
            return null;
        });
    }

    private void reportPurchaseFailed() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyQueryResult(PlayStoreListener.QueryResult.FAILURE);
            return null;
        });
    }

    private void reportPurchaseSucceeded() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyQueryResult(PlayStoreListener.QueryResult.SUCCESS);
            return null;
        });
    }

    /**
     * Progress steps travel through notifyBillingError; purchase is null when no purchase exists
     * yet.
     */
    private void reportPurchaseStep(PlayStoreListener.PurchaseStep step, AcknowledgedPurchase purchase) {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyBillingError(step, purchase);
            return null;
        });
    }

    private void reportAlreadySubscribed(AcknowledgedPurchase restoredPurchase) {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyPurchaseList(PlayStoreListener.PurchaseList.ALREADY_SUBSCRIBED, restoredPurchase);
            return null;
        });
    }

    /**
     * Used when the user cancels the billing flow, where Play supplies no purchase to pass along.
     */
    private void reportPurchaseCancelledNoPurchase() {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyPurchaseList(PlayStoreListener.PurchaseList.CANCELED, null);
            return null;
        });
    }

    private void reportPurchaseCancelled(AcknowledgedPurchase purchase) {
        notifyListener((Function<PlayStoreListener, Void>) (PlayStoreListener modelListener) -> {
            modelListener.notifyPurchaseList(PlayStoreListener.PurchaseList.CANCELED, purchase);
            return null;
        });
    }

    /**
     * State 2 reports CONNECTED at once. State 1 returns silently because the pending connection
     * will call onBillingSetupFinished. Any other state starts a new connection with this model as
     * the state listener.
     */
    public synchronized void connect2() {
        Log.d(TAG, "connect()");
        final int state = billingClient.getConnectionState();
        if (state == 2) {
            Log.d(TAG, "Already Connected");
            reportConnected();
            return;
        }
        if (state == 1) {
            Log.d(TAG, "Currently Connecting");
            return;
        }
        Log.i(TAG, "Start Connecting");
        billingClient.startConnection(this);
    }

    /**
     * Asks Play for details of subsSkus; processOwnedPurchases receives the result and fills the
     * offer caches that the offer getters read.
     */
    public synchronized void queryOwnedPurchases() {
        com.android.billingclient.api.QueryProductDetailsParams queryProductDetailsParams =
                BillingUtil.buildProductDetailsQuery(subsSkus);

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            processOwnedPurchases(billingResult, productDetailsList);
        });
    }

    /**
     * Only reports DISCONNECTED; nothing here reconnects, so callers must call connect2 again.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "PlayStore Disconnected");
        reportDisconnected();
    }

    public synchronized void refreshSubscriptions() {
        queryActiveSubscriptions();
    }

    /**
     * Emits RestoreStarted, sends the history query, then reports the query step; the rest of the
     * restore runs from processPurchaseHistory.
     */
    public synchronized void queryPurchaseHistory() {
        notifyHistoryQueryStart();
        QueryPurchaseHistoryParams queryPurchaseHistoryRecordsParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType("subs")
                .build();

        billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryRecordsParams, (billingResult, records) -> {
            processPurchaseHistory(billingResult, records);
        });

        reportRecordStep(PlayStoreListener.AcknowledgeResult.PLAY_STORE_PURCHASE_HISTORY_QUERY_START);
    }

    /**
     * The getters below return null until a product-details query has succeeded, or when the plan
     * or offer is missing from it.
     */
    public synchronized ProductResult getSubscriptionDetails() {
        return modelData.getProductDetails(subsLev5Product);
    }

    /**
     * The eligible offer is the base-plan entry, the one with no offer id.
     */
    public synchronized PurchaseDetails getWeeklyPlanOffer() {
        return modelData.findEligibleOffer(subsLev5Product, weeklyPlanProduct);
    }

    /**
     * The trial is looked up by its offer id inside the plan's offer list.
     */
    public synchronized PurchaseDetails getWeeklyTrialOffer() {
        return modelData.findOfferById(subsLev5Product, weeklyPlanProduct, introTrial3dOffer);
    }

    public synchronized PurchaseDetails getYearlyPlanOffer() {
        return modelData.findEligibleOffer(subsLev5Product, yearlyPlanProduct);
    }

    public synchronized PurchaseDetails getYearlyTrialOffer() {
        return modelData.findOfferById(subsLev5Product, yearlyPlanProduct, introTrial7dOffer);
    }


    /**
     * product and offer are dereferenced, so both must be non-null. The step is reported with a
     * null purchase because none exists yet. This returns true whatever billingClient.launchBillingFlow gives
     * back; the outcome arrives later in onPurchasesUpdated.
     */
    public boolean launchPurchaseFlow(Activity activity, ProductResult product, PurchaseDetails offer) {
        synchronized (this) {
            reportPurchaseStarted();
            // One ProductDetailsParams entry pairs the product with the chosen offer's token,
            // which selects the base plan or trial.
            ImmutableList productDetailsParamsList = ImmutableList.of(com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product.getProductDetails())
                    .setOfferToken(offer.getOfferDetails().getOfferToken())
                    .build());
            com.android.billingclient.api.BillingFlowParams billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
            reportPurchaseStep(PlayStoreListener.PurchaseStep.PLAY_STORE_PURCHASE_CREATION_START, null);
        }
        return true;
    }

    public synchronized EntitlementTable getCurrentSubscription() {
        return modelData.getSubscription();
    }

    /**
     * Both checks read the same cached entitlement and give the same answer.
     */
    public synchronized boolean isSubscribedLocally() {
        return hasValidSubscription();
    }

    public synchronized boolean isSubscriptionValid() {
        return hasValidSubscription();
    }

    public synchronized boolean isConnected() {
        return 2 == billingClient.getConnectionState();
    }

    /**
     * Null until loadLocalData has read both install times; true means the app has not been
     * updated since it was first installed.
     */
    public synchronized Boolean isUpdateTimesEqual() {
        return modelData.isUpdateTimesEqual();
    }

    /**
     * On success CONNECTED is always reported, but the product query and subscription refresh run
     * only on the first successful setup.
     */
    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Log.d(TAG, "PlayStore Connected");
            reportConnected();
            if (!initialized) {

                queryOwnedPurchases();
                refreshSubscriptions();
                initialized = true;
            }
            return;
        }
        // Code 3 and every other failure code end the same way; only the log text differs.
        if (3 == billingResult.getResponseCode()) {
            Log.d(TAG, "PlayStore Could Not Connect");
            Log.d(TAG, "Debug: " + billingResult.getDebugMessage());
            reportFailedToConnect();
            return;
        }
        Log.d(TAG, "Play Store Could Not Connect");
        Log.d(TAG, "Debug: " + billingResult.getDebugMessage());
        reportFailedToConnect();
    }

    /**
     * Cancellation is reported without a purchase. A null list with any other code reports
     * nothing.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List purchases) {
        if (1 == billingResult.getResponseCode()) {
            //User pressed back or canceled a dialog
            reportPurchaseCancelledNoPurchase();
            return;
        }

        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Each purchase goes to one of two paths depending on purchase.isAutoRenewing(). Both paths
                // receive the same billingResult for every purchase in the list.
                if (purchase.isAutoRenewing()) {
                    handlePurchaseResult(billingResult, BillingUtil.toPurchaseModel(purchase));
                } else {
                    handleRestoredPurchase(billingResult, BillingUtil.toPurchaseRecord(purchase));
                }
            }
        }
    }

    /**
     * Reads the stored entitlement into memory first, then the install times for the app's own
     * package. Any exception from the package lookup is ignored, leaving both times unchanged.
     */
    public synchronized void loadLocalData() {
        Log.d(TAG, "load()");
        EntitlementTable subscription = localStore.load();
        this.modelData.setSubscription(subscription);

        try {
            final PackageInfo packageinfo = packageManager.getPackageInfo(App.getAppId(), 0);
            if (packageinfo != null) {
                final long installTime = packageinfo.firstInstallTime;
                final long updateTime = packageinfo.lastUpdateTime;

                modelData.setFirstInstallTime(installTime);
                modelData.setLastUpdateTime(updateTime);
            }
        } catch (Exception error) {
        }
    }
}
