/*
 * Drives the home screen: once the GalleryModel is loaded, it builds a HomeFeed on the worker
 * executor, stores it under this object's lock, and then calls the view's onHomeDataChanged
 * through runOnMainThread. attachView registers the presenter with both the gallery model and the
 * PlayStoreModel, and detach removes it; gallery changes rebuild the feed, while purchase updates
 * only refresh the view. The list getters, and shouldShowMonthlyPrompt for monthly tasks, read the
 * cached feed, which hasFeed reports. Prompt decisions combine the subscription state with flags
 * from BillingRepository.
 */
package app.home;

import app.tasks.AlbumTask;
import app.tasks.CategoryTask;
import app.tasks.CategoryType;
import app.tasks.Folder;
import app.tasks.FolderType;
import app.tasks.Task2;
import app.tasks.TaskType;

import presenter.BasePresenter;

import android.util.Log;

import app.billing.AcknowledgedPurchase;
import app.billing4.PlayStoreListener;
import app.billing4.PlayStoreModel;
import app.gallery.model.GalleryModel;
import app.gallery.model.GalleryModelListener;
import app.media.Bucket;
import app.media.CollectionKey;
import app.media.MediaItem;
import app.media.StorageVolume2;
import app.media.SortedMediaList;
import app.util2.GalleryUtil;

import co.norrolix.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasks.AsyncTaskRunner;
import billing.BillingRepository;

public class HomePresenter extends BasePresenter implements GalleryModelListener, PlayStoreListener {

    /**
     * Starts as NONE and is only stored and returned here, guarded by this object's lock.
     */
    private HomeFilter filter;
    private final BillingRepository settings;
    private final GalleryModel repository;
    private final PlayStoreModel session;
    /**
     * Null until the first buildHomeFeed finishes; each rebuild replaces it whole rather than
     * editing it, so a reader holding an older feed keeps a consistent snapshot.
     */
    private HomeFeed cachedFeed;

    public HomePresenter(AsyncTaskRunner workerExecutor, AsyncTaskRunner uiExecutor, BillingRepository settingsService, GalleryModel controller, PlayStoreModel billingService) {
        super(workerExecutor, uiExecutor);
        this.filter = HomeFilter.NONE;
        this.settings = settingsService;
        this.repository = controller;
        this.session = billingService;
    }

    public synchronized void setFilter(HomeFilter filter) {
        this.filter = filter;
    }

    /**
     * Sets the view before registering, so a model callback arriving right after registration
     * already finds a view to notify.
     */
    public synchronized void attachView(HomeView view) {
        super.attach(view);
        this.repository.addListener(this);
        this.session.addListener(this);
    }

    /**
     * Only a MONTHLY task outside the isMonthlyDue window reaches isUpgradeNeeded; any other task
     * returns false. For a MONTHLY task the feed must already be set, because isMonthlyDue reads
     * its year and month.
     */
    public boolean shouldShowMonthlyPrompt(Task2 task) {
        synchronized (this) {
            if (!this.isMonthlyDue(task)) {
                return false;
            } else {
                return this.isUpgradeNeeded();
            }
        }
    }

    /**
     * The result comes from isUpsellEligible alone, evaluated while holding the presenter lock.
     */
    public synchronized boolean shouldShowFolderPrompt(Folder screenshotFolder) {
        return this.isUpsellEligible();
    }

    /**
     * Checks run in order and the first match decides: a valid subscription or disabled prompts
     * give false, and an always-shown setting gives true. Otherwise, prompts for returning users
     * must be on and isFreeUser must be false.
     */
    private boolean isUpsellEligible() {
        if (this.session.isSubscriptionValid()) {
            return false;
        } else if (!this.settings.isPromptEnabled()) {
            return false;
        } else if (this.settings.isPromptAlwaysShown()) {
            return true;
        } else if (!this.settings.isPromptForReturningUsers()) {
            return false;
        } else {
            return !this.isFreeUser();
        }
    }

    /**
     * Same order as isUpsellEligible with one extra step: the monthly always-shown flag is checked
     * before the general one, so either flag alone gives true once no subscription is valid and
     * prompts are enabled.
     */
    private boolean isUpgradeNeeded() {
        if (this.session.isSubscriptionValid()) {
            return false;
        } else if (!this.settings.isPromptEnabled()) {
            return false;
        } else if (this.settings.isMonthlyPromptAlwaysShown()) {
            return true;
        } else if (this.settings.isPromptAlwaysShown()) {
            return true;
        } else if (!this.settings.isPromptForReturningUsers()) {
            return false;
        } else {
            return !this.isFreeUser();
        }
    }

    /**
     * True only when isUpdateTimesEqual returns a non-null false; a null result counts as false
     * here, which makes the last branch of both prompt checks return true.
     */
    private boolean isFreeUser() {
        Boolean result = this.session.isUpdateTimesEqual();
        return result != null && !result;
    }

    // A monthly task is due when its month lies more than a year back or in the future
    private boolean isMonthlyDue(Task2 task) {
        if (task.getType() != TaskType.MONTHLY) {
            return false;
        } else {
            Integer nowYear = this.cachedFeed.getDefaultYear();
            Integer nowMonth = this.cachedFeed.getDefaultMonth();
            Integer taskYear = task.getCollectionKey().getYearNumber();
            Integer taskMonth = task.getCollectionKey().getMonthNumber();
            if (nowYear != null && nowMonth != null && taskYear != null && taskMonth != null) {
                // Counts months on one scale, year times 12 plus month. Example, with the current
                // month 3 of year Y: a task in month 2 of year Y-1 gives 13 and is due; month 3 of
                // year Y-1 gives exactly 12 and is not due; month 4 of year Y gives -1 and is due.
                int elapsedMonth = nowYear * 12 + nowMonth - (taskYear * 12 + taskMonth);
                if (elapsedMonth > 12) {
                    return true;
                } else {
                    return elapsedMonth < 0;
                }
            } else {
                // A missing year or month, on either the feed or the task key, makes the task not
                // due.
                return false;
            }
        }
    }

    /**
     * Called from the worker thread in buildHomeFeed; the lock makes the new feed visible to the
     * synchronized getters on other threads.
     */
    public synchronized void setFeedData(HomeFeed feed) {
        this.cachedFeed = feed;
    }

    /**
     * Reads view without taking the lock and skips the call when no view is attached, as after
     * detach.
     */
    private void notifyViewUpdated() {
        if (this.view != null) {
            ((HomeView) this.view).onHomeDataChanged();
        }
    }

    @Override
    public synchronized void detach() {
        super.detach();
        this.repository.removeListener(this);
        this.session.removeListener(this);
    }

    public synchronized HomeFilter getFilter() {
        return this.filter;
    }

    /**
     * The five list getters return albums, monthly, on-this-day, recent and private folders in
     * that order, and each throws NullPointerException before any feed is set, so callers check
     * hasFeed first.
     */
    public synchronized List<AlbumTask> getPrimaryItems() {
        return cachedFeed.getAlbumItems();
    }

    public synchronized List<Task2> getSecondaryItems() {
        return cachedFeed.getMonthlyItems();
    }

    public synchronized List<Task2> getTertiaryItems() {
        return cachedFeed.getOnThisDayItems();
    }

    public synchronized List<Task2> getQuaternaryItems() {
        return cachedFeed.getRecentItems();
    }

    public synchronized List<Folder> getFeedItems() {
        return cachedFeed.getPrivateItems();
    }

    public synchronized boolean hasFeed() {
        return cachedFeed != null;
    }

    @Override
    public void onModelChanged() {
        Log.i("HomeInteractor", "onGalleryModel_didLoad");
        loadFeed();
    }

    public synchronized boolean isGalleryReady() {
        return this.repository.isLoaded();
    }

    /**
     * Does nothing until the model reports it is loaded, so a later call such as onModelChanged
     * must start the build; the build itself never runs on the caller's thread.
     */
    public synchronized void loadFeed() {
        if (this.repository.isLoaded()) {
            runOnWorkerThread(this::buildHomeFeed);
        }
    }

    /**
     * Runs on the worker thread without the lock while it reads the model; only the final
     * setFeedData is synchronized. The default year and month come from the month key of the root
     * folder at the current time.
     */
    private void buildHomeFeed() {
        StorageVolume2 root = repository.getRootFolder();
        long currentTimeMillis = App.getCurrentTimeMillis();
        CollectionKey key = GalleryUtil.monthOf(root, currentTimeMillis);
        Integer defaultYear = key.getYearNumber();
        Integer defaultMonth = key.getMonthNumber();
        List<CategoryTask> videoAndScreenshotItems = this.buildVideoAndScreenshotItems();
        List<Task2> onThisDayItems = this.buildOnThisDayItems();
        List<Task2> recentItems = this.buildRecentItems();
        List<Task2> monthlyItems = this.buildMonthlyItems();
        List<AlbumTask> albumItems = this.buildAlbumItems();
        List<Folder> privateItems = this.buildPrivateItems();
        List<Folder> screenshotItems = this.buildScreenshotItems();
        HomeFeed feedData = new HomeFeed(videoAndScreenshotItems, onThisDayItems, recentItems, monthlyItems, albumItems, privateItems, screenshotItems, defaultYear, defaultMonth);
        // Stored before the update is scheduled, so the view's callback reads the new feed through
        // the getters.
        this.setFeedData(feedData);
        this.scheduleViewUpdate();
    }

    private void scheduleViewUpdate() {
        this.runOnMainThread(() -> {
            this.notifyViewUpdated();
        });
    }

    /**
     * One RECENT task per volume whose recent group is non-empty, carrying the first one or two
     * items as thumbnails: a group of 5 gives items 0 and 1, and a group of 1 gives item 0 only.
     */
    private List<Task2> buildRecentItems() {
        List<Task2> items = new ArrayList<>();

        for (StorageVolume2 rootVolume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            boolean isRemovable = rootVolume.isRemovable();
            SortedMediaList recentList = this.repository.getRecentGroup(rootVolume);
            int count = recentList.size();
            if (count > 0) {
                CollectionKey id = CollectionKey.forCameraRecent(rootVolume);
                Task2 task = new Task2(TaskType.RECENT, id, count, isRemovable);
                List<MediaItem> thumbnails = new ArrayList<>();
                if (count >= 1) {
                    MediaItem item1 = recentList.getItem(0);
                    thumbnails.add(item1);
                }

                if (count >= 2) {
                    MediaItem item2 = recentList.getItem(1);
                    thumbnails.add(item2);
                }

                task.setThumbnails(thumbnails);
                items.add(task);
            }
        }

        return items;
    }

    /**
     * Groups each volume's media by the month of its timestamp and emits one MONTHLY task per
     * month, with the item count and no thumbnails. groupOrder keeps first-seen order, so months
     * follow the media list rather than HashMap order: items in months A, A, B, A yield A with 3
     * and then B with 1.
     */
    private List<Task2> buildMonthlyItems() {
        List<Task2> items = new ArrayList<>();

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            SortedMediaList mediaList = this.repository.getAllMedia(volume);
            // Grouping relies on CollectionKey's equals and hashCode to merge items from the same
            // month.
            Map<CollectionKey, List<MediaItem>> groupedAssets = new HashMap<>();
            List<CollectionKey> groupOrder = new ArrayList<>();
            List<MediaItem> assets = mediaList.getItemsCopy();

            for (MediaItem asset : assets) {
                long dateTakenMs = asset.getInfo().getTimestamp();
                CollectionKey monthId = GalleryUtil.monthOf(volume, dateTakenMs);
                List<MediaItem> group = groupedAssets.get(monthId);
                if (group == null) {
                    groupOrder.add(monthId);
                    group = new ArrayList<>();
                    groupedAssets.put(monthId, group);
                }
                group.add(asset);
            }

            for (CollectionKey monthId : groupOrder) {
                List<MediaItem> group = groupedAssets.get(monthId);
                if (group != null) {
                    Task2 task = new Task2(TaskType.MONTHLY, monthId, group.size(), volume.isRemovable());
                    items.add(task);
                }
            }


        }
        return items;
    }

    /**
     * One ON_THIS_DAY task per volume whose group for today's day key is non-empty. Volumes with
     * no matches are logged and skipped, and a key missing its year, month or day is logged as an
     * error and skipped.
     */
    private List<Task2> buildOnThisDayItems() {
        List<Task2> items = new ArrayList<>();

        for (StorageVolume2 rootVolume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            CollectionKey id = GalleryUtil.dayOf(rootVolume, App.getCurrentTimeMillis());
            Integer yyyy = id.getYearNumber();
            Integer mm = id.getMonthNumber();
            Integer dd = id.getDayNumber();
            if (yyyy != null && mm != null && dd != null) {
                SortedMediaList ondayList = this.repository.getOnThisDayGroup(rootVolume, yyyy, mm, dd);
                int count = ondayList.size();
                if (count == 0) {
                    Log.i("HomeInteractor", "Skipping on this day task since there are no assets");
                } else {
                    Task2 task = new Task2(TaskType.ON_THIS_DAY, id, count, rootVolume.isRemovable());
                    items.add(task);
                }
            } else {
                Log.e("HomeInteractor", "Home interactor got null yyyy, mm or dd parsing On This Day task");
            }
        }

        return items;
    }

    /**
     * One SCREENSHOT_FOLDER task per volume whose folder bucket holds at least one item.
     */
    private List<Folder> buildScreenshotItems() {
        List<Folder> items = new ArrayList<>();

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            boolean isRemovable = volume.isRemovable();
            int count = repository.getFolderBucket(volume).size();

            if (count > 0) {
                CollectionKey collectionId = CollectionKey.forScreenshotsFolder(volume);
                Folder task = new Folder(FolderType.SCREENSHOT_FOLDER, collectionId, count, isRemovable );
                items.add(task);
            }
        }

        return items;
    }

    /**
     * One PRIVATE_FOLDER task per bucket listed under the volume's name, counted through
     * getBucketInfo; empty buckets are left out.
     */
    private List<Folder> buildPrivateItems() {
        List<Folder> items = new ArrayList<>();

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            boolean isRemovable = volume.isRemovable();

            for (Bucket bucket : (List<Bucket>) this.repository.getBucketByName(volume.getVolumeName()).buckets) {
                CollectionKey collectionId = CollectionKey.forPrivateFolder(volume, bucket);

                int count = this.repository.getBucketInfo(bucket).size();
                if (count > 0) {
                    Folder task = new Folder(FolderType.PRIVATE_FOLDER, collectionId, count, isRemovable);
                    items.add(task);
                }
            }
        }

        return items;

    }


    /**
     * Unlike the other builders, this keeps every bucket, including buckets with zero items, and
     * produces one AlbumTask per bucket with its count.
     */
    private List<AlbumTask> buildAlbumItems() {
        List<AlbumTask> items = new ArrayList<>();

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            String volumeName = volume.getVolumeName();

            for (Bucket bucket : (List<Bucket>) this.repository.getAlbumByName(volumeName).buckets) {
                boolean isRemovable = volume.isRemovable();
                CollectionKey collectionId = CollectionKey.forAlbumFolder(volume, bucket);
                int assetCount = this.repository.getBucketInfo(bucket).size();
                AlbumTask task = new AlbumTask(collectionId, assetCount, isRemovable);
                items.add(task);
            }
        }

        return items;
    }


    /**
     * Two passes over the volumes: all VIDEOS categories come first, then all SCREENSHOTS
     * categories. Volumes A and B, each non-empty, give videos A, videos B, screenshots A,
     * screenshots B.
     */
    private List<CategoryTask> buildVideoAndScreenshotItems() {
        List<CategoryTask> items = new ArrayList<>();

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            boolean isRemovable = volume.isRemovable();

            int count = this.repository.getVideoGroup(volume).size();
            if (count > 0) {
                CollectionKey videoCollection = CollectionKey.forCameraVideo(volume);
                CategoryTask task = new CategoryTask(CategoryType.VIDEOS, videoCollection, count, isRemovable);
                items.add(task);
            }
        }

        for (StorageVolume2 volume : (List<StorageVolume2>) this.repository.getFolderTree().getVolumes()) {
            boolean isRemovable = volume.isRemovable();

            int assetCount = this.repository.getFolderBucket(volume).size();
            if (assetCount > 0) {
                CollectionKey screenshotCollection = CollectionKey.forScreenshotsFolder(volume);
                CategoryTask task = new CategoryTask(CategoryType.SCREENSHOTS, screenshotCollection, assetCount, isRemovable);
                items.add(task);
            }
        }

        return items;
    }


    @Override
    public void notifyPurchaseState(PurchaseState purchase) {

    }

    @Override
    public void notifyPurchaseList(PurchaseList purchaseList, AcknowledgedPurchase matchingPurchase) {

    }

    @Override
    public void notifyQueryResult(QueryResult queryResult) {

    }

    @Override
    public void notifyRecordStep(AcknowledgeResult acknowledgeResult) {

    }

    @Override
    public void notifyBillingError(PurchaseStep error, AcknowledgedPurchase purchase) {

    }

    /**
     * The only purchase callback with a body: it refreshes the view without rebuilding the feed,
     * and the other PlayStoreListener callbacks are empty.
     */
    @Override
    public void notifyPurchaseUpdate(PurchaseUpdate update) {
        this.scheduleViewUpdate();
    }

    @Override
    public void notifyPurchaseStarted() {

    }

    @Override
    public void notifyRestoreStarted() {

    }

    @Override
    public void notifyConnectionState(ConnectionState connectionState) {

    }


}
