/*
 * Backs the subscription screen by connecting to the Play Store model, asking it to load data and
 * turning its callbacks into view updates. A caller attaches a view, which also registers this
 * object as a Play Store listener, then calls refreshSubscriptionOptions2; that either connects
 * first, with the CONNECTED callback starting the refresh, or refreshes at once. Query results
 * then reach the view as products shown, an error or a cancellation. Separately, the plan and
 * trial choices are held in two fields, and the trial choice decides which offers the getters
 * return.
 */
package subscription.interactor;

import app.billing.ProductResult;
import app.billing.PurchaseDetails;
import app.billing.AcknowledgedPurchase;

import analytics.Analytics;

import android.util.Log;

import tasks.AsyncTaskRunner;

import app.billing4.PlayStoreModel;
import app.billing4.PlayStoreListener;

import presenter.BaseListener;
import presenter.BasePresenter;

import billing.BillingRepository;

/**
 * Manages the subscription products shown on the subscription screen:
 *
 * - Handles Play Store connection events
 * - Triggers a product refresh once the Play Store is connected
 * - Tracks subscription screen visits
 * - Keeps the selected plan and trial state
 *
 */
public class SubscriptionProductsInteractor
        extends BasePresenter
        implements PlayStoreListener {
  /**
   * NONE means no plan has been picked yet; the is*Selected checks compare against these values.
   */
  private enum SubscriptionType {NONE, WEEKLY_SUBSCRIPTION, YEARLY_SUBSCRIPTION}

  /**
   * NONE and TRIAL_DISABLED act the same in the getters, since only TRIAL_ENABLED switches them to
   * trial offers.
   */
  private enum TrialState {NONE, TRIAL_DISABLED, TRIAL_ENABLED}

  private final BillingRepository billingRepository;
  private final PlayStoreModel productsRepository;
  private final Analytics analytics;

  /**
   * Both selections start at NONE and change only through the user action methods; nothing here
   * resets them.
   */
  private SubscriptionType subscriptionType;
  private TrialState trialState;

  public SubscriptionProductsInteractor(
          AsyncTaskRunner uiHandler,
          AsyncTaskRunner backgroundHandler,
          BillingRepository billingRepository,
          PlayStoreModel productsRepository,
          Analytics analytics) {
    super(uiHandler, backgroundHandler);
    this.billingRepository = billingRepository;
    this.productsRepository = productsRepository;
    this.analytics = analytics;
    subscriptionType = SubscriptionType.NONE;
    trialState = TrialState.NONE;
  }

  /**
   * Each notify helper reads the view field once, so the null check and the call use the same
   * reference, and casts it on the assumption that the view came from attachView.
   */
  private void notifyProductsCanceled() {
    BaseListener view = this.view;
    if (view != null) {
      ((SubscriptionProductsView) view).showCanceled();
    }
  }

  private void notifyError(SubscriptionProductsView.ErrorType error) {
    BaseListener view = this.view;
    if (view != null) {
      ((SubscriptionProductsView) view).showError2(error);
    }
  }

  private void showProductsLoading() {
    BaseListener view = this.view;
    if (view != null) {
      ((SubscriptionProductsView) view).showLoading();
    }
  }

  private void notifyProductsLoaded() {
    BaseListener view = this.view;
    if (view != null) {
      ((SubscriptionProductsView) view).showProducts();
    }
  }

  /** Query subscription options from Play Store */
  private void refreshProducts() {
    // The products query is started before the loading state is shown; its outcome comes back
    // later through notifyQueryResult.
    Log.d("interactor.SubscriptionProductsInteractor", "refreshProducts()");
    productsRepository.queryOwnedPurchases();
    showProductsLoading();
  }

  /**
   * User actions
   */

  public void selectWeeklySubscription() {
    subscriptionType = SubscriptionType.WEEKLY_SUBSCRIPTION;
  }

  public void selectYearlySubscription() {
    subscriptionType = SubscriptionType.YEARLY_SUBSCRIPTION;
  }

  public void disableTrial() {
    trialState = TrialState.TRIAL_DISABLED;
  }

  public void enableTrial() {
    trialState = TrialState.TRIAL_ENABLED;
  }

  /**
   * Play Store data callbacks / event listening
   */

  @Override
  public void notifyConnectionState(ConnectionState newConnectionState) {
    // DISCONNECTED only logs, so the view keeps whatever state it last showed.
    switch (newConnectionState) {
      case CONNECTED:
        Log.d("interactor.SubscriptionProductsInteractor", "Play Store Connected");
        refreshProducts();
        break;
      case DISCONNECTED:
        Log.d("interactor.SubscriptionProductsInteractor", "Play Store Disconnected");
        break;
      case FAILED_TO_CONNECT:
        Log.d("interactor.SubscriptionProductsInteractor", "Play Store Failed to Connect");
        notifyError(SubscriptionProductsView.ErrorType.PLAY_STORE_CONNECTION_FAILURE);
        break;
    }
  }

  @Override
  public void notifyQueryResult(QueryResult result) {
    Log.d("interactor.SubscriptionProductsInteractor", "onPlayStoreModel_subscriptionProductsRefresh()");
    // SUCCESS only tells the view to redraw; the view is expected to read the offers back through
    // the getters.
    switch (result) {
      case SUCCESS:
        notifyProductsLoaded();
        break;
      case FAILURE:
        notifyError(SubscriptionProductsView.ErrorType.PLAY_STORE_QUERY_PRODUCTS_FAILURE);
        break;
      case CANCELED:
        notifyProductsCanceled();
        break;
      default:
        break;
    }
  }

  @Override
  public void notifyRecordStep(AcknowledgeResult result) {
    // no-op
  }

  @Override
  public void notifyBillingError(PurchaseStep errorType, AcknowledgedPurchase acknowledgedPurchase) {
    // no-op
  }

  // Screen lifecycle callbacks

  public synchronized void attachView(SubscriptionProductsView view) {
    // The view is attached before registering as listener, so a callback that arrives right away
    // already finds a view to notify.
    super.attach(view);
    productsRepository.addListener(this);
  }

  @Override
  public void onViewDetached() {

  }

  @Override
  public void onStart() {
    /* no-op */
  }

  @Override
  public synchronized void detach() {
    super.detach();
    // Removing the listener here stops Play Store callbacks after detach; attachView must be
    // called again to receive them.
    productsRepository.removeListener(this);
  }

  public synchronized PurchaseDetails getWeeklyProduct() {
    return productsRepository.getWeeklyPlanOffer();
  }

  public synchronized PurchaseDetails getYearlyProduct() {
    return productsRepository.getYearlyPlanOffer();
  }

  /**
   * Returns the weekly trial offer only when the trial is enabled and that offer exists, otherwise
   * the plain weekly offer, which may itself be null.
   */
  public synchronized PurchaseDetails getWeeklyProductWithTrial() {
    if (trialState == TrialState.TRIAL_ENABLED) {
      PurchaseDetails purchaseDetails = getWeeklyTrialProduct();
      if (purchaseDetails != null) return purchaseDetails;
    }
    return getWeeklyProduct();
  }

  public synchronized PurchaseDetails getYearlyProductWithTrial() {
    if (trialState == TrialState.TRIAL_ENABLED) {
      PurchaseDetails purchaseDetails = getYearlyTrialProduct();
      if (purchaseDetails != null) return purchaseDetails;
    }
    return getYearlyProduct();
  }

  public boolean isReady() {
    synchronized (this) { return true; }
  }

  public synchronized ProductResult getActivePurchase() {
    return productsRepository.getSubscriptionDetails();
  }

  public synchronized PurchaseDetails getWeeklyTrialProduct() {
    return productsRepository.getWeeklyTrialOffer();
  }

  public synchronized PurchaseDetails getYearlyTrialProduct() {
    return productsRepository.getYearlyTrialOffer();
  }

  /* Yearly price as a percentage of 52 weekly payments; 0 if a product is missing or the yearly one costs more. */
  public int getYearlySavingsPercent() {
    PurchaseDetails weekly = getWeeklyProduct();
    PurchaseDetails yearly = getYearlyProduct();
    if (weekly != null && yearly !=null
        && yearly.getPriceMicros() <= weekly.getPriceMicros() * 52L) {
      // Float division, then truncation by the cast: weekly 1,000,000 micros and yearly 26,000,000
      // give 26,000,000 / 52,000,000 = 0.5, so 50; an equal price gives 100.
      return (int) (((float) yearly.getPriceMicros() / (weekly.getPriceMicros() * 52L)) * 100);
    } else
      return 0;
  }

  public boolean hasAllProducts() {
    // The trial-aware getters are used, so with the trial enabled a missing trial offer still
    // counts as present when the plain offer exists; the nested synchronized calls re-enter the
    // same lock.
    synchronized (this) {
      ProductResult activePurchase = getActivePurchase();
      PurchaseDetails weekly = getWeeklyProductWithTrial();
      PurchaseDetails yearly = getYearlyProductWithTrial();
      return activePurchase != null
          && weekly != null
          && yearly != null;
    }
  }

  public boolean isNoneSelected() {
    return subscriptionType.equals(SubscriptionType.NONE);
  }

  public boolean isWeeklySelected() {
    return subscriptionType.equals(SubscriptionType.WEEKLY_SUBSCRIPTION);
  }

  public boolean isYearlySelected() {
    return subscriptionType.equals(SubscriptionType.YEARLY_SUBSCRIPTION);
  }

  public boolean isTrialEnabled() {
    return trialState.equals(TrialState.TRIAL_ENABLED);
  }

  public synchronized void trackSubscriptionScreen() {
    analytics.trackSubscriptionScreen();
  }

  /**
   * Refresh the statuses of your subscription options.
   * Connects to the Play Store first when not connected yet.
   */
  public synchronized void refreshSubscriptionOptions2() {
    Log.d("interactor.SubscriptionProductsInteractor", "refreshSubscriptionOptions()");
    // When not connected, no refresh happens here; it starts later from the CONNECTED callback in
    // notifyConnectionState.
    if (!productsRepository.isConnected()) {
      productsRepository.connect2();
    } else {
      refreshProducts();
    }
  }

  @Override public void notifyPurchaseUpdate(PurchaseUpdate purchaseUpdate) { /* no-op */ }
  @Override public void notifyPurchaseState(PurchaseState purchaseState) { /* no-op */ }
  @Override public void notifyPurchaseList(PurchaseList purchaseList, AcknowledgedPurchase acknowledgeType) { /* no-op */ }
}
