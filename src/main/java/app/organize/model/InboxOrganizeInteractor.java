/*
 * Runs one organize session over a gallery collection. It loads the sorted media and the album
 * list from the gallery model into an OrganizeSessionData, passes user actions (advance, skip,
 * move, trash, jump, undo) on to it, and exposes its counts and items to the view. attachView
 * registers the interactor as a model listener, so every model change reruns loadData; detach
 * unregisters it. The view receives onDataChanged only when the session reports a different query.
 * Advance, move, trash and skip also feed an ad counter, which is ignored for valid subscribers.
 * Native ads are attached to placeholder items as those items are fetched.
 */
package app.organize.model;

import app.gallery.model.GalleryModel;
import app.gallery.model.GalleryModelListener;
import app.billing4.PlayStoreModel;
import app.media.Bucket;
import app.media.BucketList;
import app.media.CollectionKey;
import app.media.MediaItem;
import app.media.MediaSection;
import app.media.NavigationStep;
import app.media.SortedMediaList;
import presenter.BaseListener;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;
import storage.StorageService;
import billing.BillingRepository;
import analytics.Analytics;

import android.util.Log;

import co.norrolix.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InboxOrganizeInteractor extends BasePresenter
        implements GalleryModelListener {
  private static final String TAG = "co.norrolix.interactor" +
          ".InboxOrganizeInteractor";
  /**
   * Service used for ad work: preloading the interstitial, loading native ads and handing out the
   * next native ad for placeholder items.
   */
  private final StorageService interstitialAd;
  private final BillingRepository adSettings;
  private final GalleryModel sortRepository;
  private final PlayStoreModel subscription;
  private final Analytics sessionStats;
  private final CollectionKey sortOrder;
  /**
   * Session state built from the same ordering key; every count, item, cursor and history query is
   * delegated here.
   */
  private final OrganizeSessionData organizeData;
  /**
   * Counts ad-eligible actions since the last interstitial. It is reset to zero each time the
   * threshold is reached.
   */
  private int actionCount;

  public InboxOrganizeInteractor(
          AsyncTaskRunner workerRunner,
          AsyncTaskRunner uiRunner,
          StorageService adService,
          BillingRepository settings,
          GalleryModel model,
          PlayStoreModel playStore,
          Analytics session,
          CollectionKey ordering
  ) {
    super(workerRunner, uiRunner);
    this.interstitialAd = adService;
    this.adSettings = settings;
    this.sortRepository = model;
    this.subscription = playStore;
    this.sessionStats = session;
    this.sortOrder = ordering;
    this.organizeData = new OrganizeSessionData(ordering);
    this.actionCount = 0;
  }

  /**
   * Casts the listener to InboxOrganizeView, the type attachView accepts. Nothing happens while no
   * listener is attached.
   */
  private void notifyInterstitialReady() {
    BaseListener listener = this.listener;
    if (listener != null) {
      ((InboxOrganizeView) listener).showInterstitialAd();
    }
  }

  private void notifyDataChanged() {
    BaseListener listener = this.listener;
    if (listener != null) {
      ((InboxOrganizeView) listener).onDataChanged();
    }
  }

  /**
   * Runs after advance, moveTo, trash and skip, but not after jumpTo or undo. It returns without
   * counting when the subscription is valid, interstitials are off, the threshold is 0, or the
   * organize session success count is 0. With threshold 10, the 5th counted action preloads the ad
   * and the 10th resets the count and asks the view to show it. With threshold 1, threshold / 2 is
   * 0, so no preload happens before the show.
   */
  private void trackAdThreshold() {
    if (this.subscription.isSubscriptionValid()) return;
    if (!this.adSettings.isInterstitialEnabled()) return;
    long threshold = this.adSettings.getInterstitialThreshold();
    if (threshold == 0) {
      Log.w(TAG, "Invalid ad threshold 0");
      return;
    }
    if (this.sessionStats.getOrganizeSessionSuccessCount() == 0) {
      Log.w(TAG, "Organize session success is 0");
      return;
    }
    this.actionCount++;
    if (this.actionCount == threshold / 2) {
      Log.i(TAG, "Preloading interstitial ad");
      this.interstitialAd.preloadInterstitial();
    }
    if (this.actionCount == threshold) {
      this.actionCount = 0;
      notifyInterstitialReady();
    }
  }

  public int getTrashedCount() {
    return this.organizeData.getTrashedCount();
  }

  public int getSortOverrideCount() {
    return this.organizeData.getSortOverrideCount();
  }

  public int countInAlbum(Bucket bucket) {
    return this.organizeData.countInAlbum(bucket);
  }

  public int getUndoCount() {
    return this.organizeData.getUndoCount();
  }

  public int countSelected(Bucket bucket) {
    return this.organizeData.countSelected(bucket);
  }

  public boolean hasCurrentQuery() {
    return this.organizeData.hasQuery();
  }

  public boolean isAtEnd() {
    return this.organizeData.isAtEnd();
  }

  public boolean isDataReady() {
    return this.sortRepository.isLoaded();
  }

  public BucketList getSelectionSet() {
    return this.organizeData.getSelectionSet();
  }

  /**
   * Reads the collection for sortOrder and the album list for its volume name, then hands both to
   * updateQuery. Placeholder chunking is requested only when native ads are enabled and the
   * subscription is not valid. Native ads are loaded five at a time, and only when the service
   * holds none.
   */
  public void loadData() {
    Log.d(TAG, "load()");
    SortedMediaList sortedList = this.sortRepository.getAssetGroup(this.sortOrder);
    BucketList albums = this.sortRepository.getAlbumByName(this.sortOrder.getVolume().getVolumeName());
    boolean subscribed = this.subscription.isSubscriptionValid();
    boolean showAd = this.adSettings.isNativeAdEnabled() && !subscribed;
    boolean changed = this.organizeData.updateQuery(sortedList, albums, showAd);
    if (changed) {
      notifyDataChanged();
    }
    if (showAd && !this.interstitialAd.hasNativeAds()) {
      this.interstitialAd.loadNativeAds(App.getAppContext(), 5);
    }
  }

  public void setCursor(int newCursor) {
    this.organizeData.setCursor(newCursor);
  }

  public void setAnchor(int snapAnchor) {
    this.organizeData.setAnchor(snapAnchor);
  }


  /**
   * Adds the model listener after attaching the view, so onModelChanged can reach loadData. detach
   * is the matching call that removes it.
   */
  public void attachView(InboxOrganizeView view) {
    super.attach(view);
    this.sortRepository.addListener(this);
  }

  public NavigationStep undo() {
    return this.organizeData.undo();
  }

  @Override
  public void detach() {
    super.detach();
    this.sortRepository.removeListener(this);
  }

  /**
   * Updates the bucket in the gallery model first, then records it in the session's moved set and
   * selection set.
   */
  public void markMoved(Bucket bucket) {
    this.sortRepository.updateBucket(bucket);
    this.organizeData.recordMoved(bucket);
  }

  public void keepItems(List mediaItems) {
    this.organizeData.keepItems(mediaItems);
  }

  public void restoreItems(List mediaItems) {
    this.organizeData.restoreItems(mediaItems);
  }

  /**
   * Returns false when there is no current item or the item has no asset. Otherwise the session
   * compares the target with the bucket the gallery model reports for that asset.
   */
  public boolean isValidTarget(Bucket bucket) {
    OrganizeItem currentItem = this.organizeData.getCurrentItem();
    if (currentItem == null) {
      return false;
    }
    MediaItem asset = currentItem.getAsset();
    if (asset == null) {
      return false;
    }
    Bucket currentBucket = this.sortRepository.getBucketForAsset(asset);
    return this.organizeData.isValidTarget(bucket, currentBucket);
  }

  /**
   * Bundles the ordering key with copies of the trashed list and the asset-to-bucket override map,
   * and lets the gallery model build the commit group from them.
   */
  public MediaSection buildSnapshot() {
    CollectionKey ordering = getSortOrder();
    ArrayList trashedItems = getTrashedItems();
    HashMap overrideMap = getSortOverrides();
    return this.sortRepository.createCommitGroup(ordering, trashedItems, overrideMap);
  }

  public void advance() {
    this.organizeData.recordNext();
    trackAdThreshold();
  }

  public void jumpTo(MediaItem targetAsset) {
    this.organizeData.recordJump(targetAsset);
  }

  /**
   * Uses the same guards as isValidTarget, but logs an error and leaves the ad counter unchanged.
   * The source bucket is looked up before recordSort removes the item, so the recorded step
   * carries both buckets for undo.
   */
  public void moveTo(Bucket target) {
    OrganizeItem currentItem = this.organizeData.getCurrentItem();
    if (currentItem == null) {
      Log.e(TAG, "doSort() when current item is null");
      return;
    }
    MediaItem asset = currentItem.getAsset();
    if (asset == null) {
      Log.e(TAG, "doSort() when current asset is null");
      return;
    }
    Bucket currentBucket = this.sortRepository.getBucketForAsset(asset);
    this.organizeData.recordSort(currentBucket, target);
    trackAdThreshold();
  }

  public void trash() {
    this.organizeData.recordTrash();
    trackAdThreshold();
  }

  public void skip() {
    this.organizeData.recordSkip();
    trackAdThreshold();
  }

  /**
   * Every model change reloads; updateQuery ignores a query equal to the one it already holds.
   */
  @Override
  public void onModelChanged() {
    loadData();
  }

  public ArrayList getTrashedItems() {
    return this.organizeData.getTrashedItems();
  }

  public HashMap getSortOverrides() {
    return this.organizeData.getSortOverrides();
  }

  public int getPendingCount() {
    return this.organizeData.getPendingCount();
  }

  public MediaItem getAssetAt(int position) {
    return this.organizeData.getAssetAt(position);
  }

  public int getItemCount() {
    return this.organizeData.getItemCount();
  }

  public int getHistorySize() {
    return this.organizeData.getHistorySize();
  }

  public CollectionKey getSortOrder() {
    return this.sortOrder;
  }

  public int getRedoCount() {
    return this.organizeData.getRedoCount();
  }

  /**
   * Returns -1 when there is no current item or asset. Otherwise returns the asset's index from
   * the session's item list.
   */
  public int getCurrentIndex() {
    OrganizeItem loc = this.organizeData.getCurrentItem();
    if (loc == null) {
      return -1;
    }
    MediaItem asset = loc.getAsset();
    if (asset == null) {
      return -1;
    }
    return this.organizeData.getAssetIndex(asset);
  }

  public OrganizeItem getCurrentItem() {
    return this.organizeData.getCurrentItem();
  }

  public int getCursor() {
    return this.organizeData.getCursor();
  }

  /**
   * Each time a placeholder item is fetched, it takes the next native ad from the ad service. When
   * no ad is returned, the item is passed back without one.
   */
  public OrganizeItem getItemAt(int position) {
    OrganizeItem item = this.organizeData.getItemAt(position);
    if (item == null) {
      return null;
    }
    if (item.isPlaceholder()) {
      com.google.android.gms.ads.nativead.NativeAd ad = this.interstitialAd.nextNativeAd();
      if (ad != null) {
        item.setNativeAd(ad);
      }
    }
    return item;
  }
}
