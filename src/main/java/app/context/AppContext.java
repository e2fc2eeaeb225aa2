/*
 * Builds and wires the app's objects. One shared instance of each long-lived store, model and
 * service is created lazily, and every create call for a screen returns a new presenter or
 * interactor. Shared objects are built on demand in dependency order: Analytics pulls in the
 * counter, input and setting stores, each backed by a named DataService from the ContextProvider,
 * and PlayStoreModel pulls in ProductCache and UserStore. Short-lived objects run on the
 * interactor thread and shared ones on the model or service thread, and every threaded object also
 * gets the shared channel thread. activate starts background work; deactivate only logs.
 */
package app.context;

import app.analytics.CrashReporter;
import app.billing2.BillingPresenter;
import app.billing3.SubscriptionRestorePresenter;
import app.billing4.PlayStoreModel;
import app.gallery.model.GalleryModel;
import app.storage.StorageManager;
import reminder.ReminderHelper;
import tracking.OnboardTracker;
import app.home.HomePresenter;
import app.media.Bucket;
import app.media.CollectionKey;
import app.media.MediaItem;
import app.organize.model.InboxOrganizeInteractor;
import app.pendingintent.PendingIntentAction;
import app.session.SnapshotSession;
import app.util2.PermissionUtil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.norrolix.app.App;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import commit.SelectionPresenter;
import media.store.ListenerHolder;
import media.store.MediaStoreAccess;
import media.store.MediaStoreService;
import mediaplayer.PlayerController;
import app.threading.WorkerThread;
import nullsafe.NullableText;
import organize.AlbumOperation;
import subscription.interactor.SubscriptionProductsInteractor;

import java.util.List;
import java.util.Map;

import app.user.UserStore;
import app.userdata.CounterStore;
import app.userdata.InputStore;
import app.userdata.SettingStore;
import app.callback.MediaStoreCallback;
import data.ContextProvider;
import data.DataService;
import app.folder.FolderPresenter;
import bucket.ItemPresenter;
import source.MediaSource;
import app.asset.AssetPresenter;
import purchase.PurchaseManager;
import reminder.ReminderNotifier;
import reminder.ReminderSettings;
import app.reminderedit.ReminderPresenter;
import app.tracking.AnalyticsHelper;
import trash.TrashSelection;
import app.share.ShareInteractor;
import storage.StorageService;
import billing.BillingRepository;
import app.reminder.ReminderStore;
import analytics.Analytics;
import app.products.ProductCache;
import app.local.LocalStore;

/**
 * Each shared field uses one pattern: a get method reads the field without locking and, when it is
 * null, calls a synchronized create method that checks again under this object's monitor, so a
 * second caller racing in gets the instance the first one built. All create methods lock the same
 * monitor, so a chain such as createAnalytics -> getCounterStore -> createCounterStore re-enters
 * the lock on the same thread instead of blocking.
 */
public class AppContext {

    /**
     * Serializer for human-readable JSON: it omits null properties and indents output, is
     * configured once in the constructor and is handed out by getPrettyMapper.
     */
    private final ObjectMapper prettyMapper;

    /**
     * Unlocked fast path; because the field is volatile, a store published by createCounterStore
     * is seen only after its init() has run.
     */
    public CounterStore getCounterStore(Context context) {
        if (this.counterStore == null) {
            this.counterStore = this.createCounterStore(context);
        }
        return this.counterStore;
    }

    /**
     * Acts as the create step for getSettingStore and wraps the USER_SETTING_V1 data service;
     * unlike the counter and input stores, the SettingStore gets no init() call.
     */
    public synchronized SettingStore createSettingStore(Context context) {
        if (this.settingStore == null) {
            DataService data = this.getSettingData(context);
            this.settingStore = new SettingStore(data);
        }
        return this.settingStore;
    }

    /**
     * Returns the single LocalStore that createLocalStore builds; in this class only ReminderStore
     * consumes it.
     */
    public LocalStore getLocalStore(Context context) {
        if (this.localStore == null) {
            this.localStore = this.createLocalStore(context);
        }
        return this.localStore;
    }

    /**
     * Backing data for UserStore, stored under the PLAY_STORE_RECORDS_V1 key.
     */
    public DataService getPlayStoreData(Context context) {
        if (this.playStoreData == null) {
            this.playStoreData = this.createPlayStoreData(context);
        }
        return this.playStoreData;
    }

    /**
     * This field and the cached instances below start null and are filled once by their create
     * methods; nothing in this class sets them back to null.
     */
    private UserStore userStore;
    private LocalStore localStore;
    private DataService playStoreData;
    /**
     * Compact JSON serializer that omits null-valued properties; every getMapper caller shares
     * this one ObjectMapper, so a configuration change made through it affects all of them.
     */
    private final ObjectMapper mapper;

    /**
     * Backing data for CounterStore, under the USER_COUNTER_V1 key.
     */
    public DataService getCounterData(Context context) {
        if (this.counterData == null) {
            this.counterData = this.createCounterData(context);
        }
        return this.counterData;
    }

    private ReminderStore reminderStore;

    private BillingRepository billingRepository;

    private GalleryModel galleryModel;

    private MediaStoreAccess mediaStoreAccess;

    /**
     * Published only after createListenerHolder has set the callback and registered it.
     */
    private volatile ListenerHolder listenerHolder;

    private MediaStoreService mediaStoreService;

    private StorageService storageService;

    private PlayStoreModel playStoreModel;

    private ProductCache productCache;

    private DataService counterData;

    private DataService inputData;

    private SettingStore settingStore;

    private DataService settingData;

    /**
     * Volatile so that the unlocked read in getCounterStore sees a fully initialised store.
     */
    private volatile CounterStore counterStore;

    private volatile InputStore inputStore;

    private Analytics analytics;

    /**
     * Constructor-time context; MediaStoreService, MediaStoreAccess, StorageService and
     * PlayStoreModel are built with this one, not with the caller's argument.
     */
    private final Context context;

    /**
     * Supplies the extra worker thread that only StorageService receives.
     */
    private final Environment2 environment;

    private final ThreadPools threadPools;

    private final CrashReporter crashReporter;

    private final NullableText nullableText;

    /**
     * Attached to the ListenerHolder before it registers.
     */
    private final MediaStoreCallback callback;

    /**
     * Source of the four named DataService instances: USER_COUNTER_V1, USER_INPUT_V1,
     * USER_SETTING_V1 and PLAY_STORE_RECORDS_V1.
     */
    private final ContextProvider contextProvider;

    /**
     * Only stores collaborators and configures the two JSON mappers; no store, model or service is
     * created here, that waits for the first get call or for activate.
     */
    public AppContext(Context context, NullableText nullableText,
                      ThreadPools threadPools, Environment2 environment, CrashReporter crashReporter,
                      MediaStoreCallback callback, ContextProvider contextProvider) {

        Log.d("app.AppContext", "init()");

        App.logInfo("Context.init()");

        this.nullableText = nullableText;
        this.threadPools = threadPools;
        this.environment = environment;
        this.crashReporter = crashReporter;

        this.context = context;

        this.mapper = new ObjectMapper();
        this.mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        this.prettyMapper = new ObjectMapper();
        this.prettyMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        this.prettyMapper.enable(SerializationFeature.INDENT_OUTPUT);
        this.callback = callback;
        this.contextProvider = contextProvider;
    }

    /**
     * Double-checked under the instance lock, and init() runs before the field is assigned, so no
     * reader of the volatile field gets a store that is not yet initialised. The store works on
     * the service thread, reports on the channel thread and is backed by USER_COUNTER_V1 data.
     */
    public synchronized CounterStore createCounterStore(Context context) {
        if (this.counterStore==null) {
            WorkerThread serviceThread = this.threadPools.getServiceThread();
            WorkerThread stateThread = this.threadPools.getChannelThread();
            DataService data = this.getCounterData(context);
            CounterStore counterStore = new CounterStore(serviceThread, stateThread, data);
            counterStore.init();
            this.counterStore = counterStore;
        }
        return this.counterStore;
    }

    public DataService getInputData(Context context) {
        if (this.inputData == null) {
            this.inputData = this.createInputData(context);
        }
        return this.inputData;
    }

    /**
     * Returns a new notifier on each call, sharing the cached billing repository, reminder store
     * and gallery model; the first call builds any of those three that do not exist yet.
     */
    public ReminderNotifier createReminderNotifier(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        ReminderStore reminderStore = this.getReminderStore(context);
        GalleryModel galleryModel = this.getGalleryModel();

        return new ReminderNotifier(interactorThread, stateThread, billingStore, reminderStore, galleryModel);
    }

    /**
     * collection and startAt are passed through unchanged; no range check is done here.
     */
    public MediaSource createMediaSource(Bucket collection, int startAt) {
        WorkerThread modelThread = this.threadPools.getInteractorThread();
        WorkerThread channelThread = this.threadPools.getChannelThread();
        GalleryModel galleryModel = this.getGalleryModel();
        return new MediaSource(modelThread, channelThread, galleryModel, collection, startAt);
    }

    public ObjectMapper getPrettyMapper() {
        return this.prettyMapper;
    }

    /**
     * Same wiring as createSubscriptionPresenter: both return a new SubscriptionProductsInteractor
     * over the shared BillingRepository, PlayStoreModel and Analytics.
     */
    public SubscriptionProductsInteractor createSubscriptionProductsInteractor(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);
        Analytics analytics = this.getAnalytics(context);
        return new SubscriptionProductsInteractor(interactorThread, stateThread, billingStore, playStoreModel, analytics);
    }

    /**
     * Despite the get prefix, builds a new StorageManager on every call; only the GalleryModel it
     * wraps is shared.
     */
    public StorageManager getStorageManager() {
        return new StorageManager(this.getGalleryModel());
    }

    public StorageService getStorageService() {
        if (this.storageService==null) {
            this.storageService = this.createStorageService();
        }
        return this.storageService;
    }

    /**
     * The first call can build a whole chain of stores; see createAnalytics.
     */
    public Analytics getAnalytics(Context context) {
        if (this.analytics == null) {
            this.analytics = this.createAnalytics(context);
        }
        return this.analytics;
    }

    /**
     * Public and safe to call directly for the same result as the getter: if a service is already
     * cached it is returned, so at most one is built.
     */
    public synchronized MediaStoreService createMediaStoreService() {
        if (this.mediaStoreService==null) {
            WorkerThread modelThread = this.threadPools.getServiceThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            this.mediaStoreService = new MediaStoreService(this.context, modelThread, channelThread);
        }
        return this.mediaStoreService;
    }

    /**
     * Needs no context; PlayStoreModel pulls it in through getProductCache.
     */
    public synchronized ProductCache createProductCache() {
        if (this.productCache==null) {
            WorkerThread serviceThread = this.threadPools.getServiceThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            this.productCache = new ProductCache(serviceThread, channelThread);
        }
        return this.productCache;
    }

    /**
     * The only factory here that uses a thread from Environment2 as well as ThreadPools; the
     * service is built idle and only starts when activate calls start().
     */
    private synchronized StorageService createStorageService() {
        if (this.storageService==null) {
            WorkerThread modelThread = this.threadPools.getModelThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            WorkerThread serviceThread = this.environment.getWorkerThread();
            this.storageService= new StorageService(this.context, modelThread, channelThread, serviceThread);
        }
        return this.storageService;
    }

    /**
     * Identical wiring to createSubscriptionRestorePresenter; each call returns a new presenter
     * over the shared PlayStoreModel.
     */
    public SubscriptionRestorePresenter createRestorePresenter(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);

        return new SubscriptionRestorePresenter(interactorThread, stateThread, playStoreModel);
    }

    /**
     * New session per call over the shared GalleryModel, built lazily if needed.
     */
    public SnapshotSession createSnapshotSession() {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();

        return new SnapshotSession(interactorThread, stateThread, galleryModel);
    }

    public AssetPresenter createAssetPresenter(MediaItem item) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();

        return new AssetPresenter(interactorThread, stateThread, galleryModel, item);
    }

    public PendingIntentAction createPendingIntentAction(MediaItem item, Bucket source) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();
        GalleryModel galleryModel = this.getGalleryModel();
        return new PendingIntentAction(interactorThread, stateThread, galleryModel, item, source);
    }

    /**
     * The ContextProvider is asked for USER_INPUT_V1 only once; later calls reuse the cached
     * DataService.
     */
    public synchronized DataService createInputData(Context context) {
        if (this.inputData==null) {
            this.inputData = this.contextProvider.getDataService(context, "USER_INPUT_V1");
        }
        return this.inputData;
    }

    public InputStore getInputStore(Context context) {
        if (this.inputStore == null) {
            this.inputStore = this.createInputStore(context);
        }
        return this.inputStore;
    }

    /**
     * Backing data for SettingStore, under USER_SETTING_V1.
     */
    public DataService getSettingData(Context context) {
        if (this.settingData == null) {
            this.settingData = this.createSettingData(context);
        }
        return this.settingData;
    }

    /**
     * New presenter per call, bound to the given bucket and the shared GalleryModel.
     */
    public ItemPresenter createItemPresenter(Bucket collection) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();

        return new ItemPresenter(interactorThread, stateThread, galleryModel, collection);
    }

    public AlbumOperation createAlbumOperation(Bucket collection) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();

        return new AlbumOperation(interactorThread, stateThread, galleryModel, collection);
    }

    /**
     * Pulls in BillingRepository, Analytics and PlayStoreModel, in that order, so a first call may
     * build all three chains.
     */
    public PurchaseManager createPurchaseManager(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        Analytics analytics = this.getAnalytics(context);
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);

        return new PurchaseManager(interactorThread, stateThread, billingStore, analytics, playStoreModel);
    }

    /**
     * Receives the caller's context directly, besides using it to reach Analytics.
     */
    public BillingPresenter createBillingPresenter(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        Analytics analytics = this.getAnalytics(context);

        return new BillingPresenter(interactorThread, stateThread, context, billingStore, analytics);
    }

    /**
     * The raw List and Map references go to SelectionPresenter as given; this method neither
     * copies nor checks them.
     */
    public SelectionPresenter createSelectionPresenter(Context context, CollectionKey collectionKey, List assetKeys, Map others) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);

        return new SelectionPresenter(interactorThread, stateThread, galleryModel, playStoreModel, collectionKey, assetKeys, others);
    }

    /**
     * Needs more shared parts than any other factory here: a first call may build StorageService,
     * BillingRepository, the GalleryModel chain, PlayStoreModel with ProductCache and UserStore,
     * and Analytics with its three stores.
     */
    public InboxOrganizeInteractor createInboxOrganizeInteractor(Context context, CollectionKey collectionKey) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        StorageService service = this.getStorageService();
        BillingRepository billingRepository = this.getBillingRepository();
        GalleryModel galleryModel = this.getGalleryModel();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);
        Analytics analytics = this.getAnalytics(context);

        return new InboxOrganizeInteractor(interactorThread, stateThread, service, billingRepository, galleryModel, playStoreModel, analytics, collectionKey);
    }

    /**
     * Starts long-lived work in a fixed order: storage service, billing connection, gallery load,
     * then the Play Store model.
     */
    public void activate(Context context) {
        Log.d("app.AppContext", "activate()");
        StorageService storageService = this.getStorageService();
        storageService.start();

        BillingRepository billingStore = this.getBillingRepository();
        billingStore.connect();

        // Without media permission the gallery is neither built nor loaded here; a later
        // getGalleryModel still builds it, but activate does not start a load.
        if (PermissionUtil.hasMediaPermission(context)) {
            this.getGalleryModel().loadAsync(context, null);
        }

        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);
        playStoreModel.loadLocalData();
        // Local data loads whether or not the store is connected; when connected, subscriptions
        // and owned purchases are refreshed at once, otherwise connect2 is the only further call
        // made here.
        boolean isConnected = playStoreModel.isConnected();
        if (isConnected) {
            playStoreModel.refreshSubscriptions();
            playStoreModel.queryOwnedPurchases();
        }
        else {
            playStoreModel.connect2();
        }
    }

    /**
     * The context matters only on the first call, when it reaches UserStore's data service; see
     * createPlayStoreModel.
     */
    public PlayStoreModel getPlayStoreModel(Context context) {
        if (this.playStoreModel == null) {
            this.playStoreModel = this.createPlayStoreModel(context);
        }
        return this.playStoreModel;
    }

    public HomePresenter createHomePresenter(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        GalleryModel galleryModel = this.getGalleryModel();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);

        return new HomePresenter(interactorThread, stateThread, billingStore, galleryModel, playStoreModel);
    }

    /**
     * Despite its name, returns the same interactor type and wiring as
     * createSubscriptionProductsInteractor.
     */
    public SubscriptionProductsInteractor createSubscriptionPresenter(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);
        Analytics analytics = this.getAnalytics(context);

        return new SubscriptionProductsInteractor(interactorThread, stateThread, billingStore, playStoreModel, analytics);
    }

    /**
     * The first call builds MediaStoreService, ListenerHolder and MediaStoreAccess as well.
     */
    public GalleryModel getGalleryModel() {
        if (this.galleryModel == null) {
            this.galleryModel = this.createGalleryModel();
        }
        return this.galleryModel;
    }

    /**
     * Only logs; it does not stop what activate started or release any cached instance, and
     * stopping threads is done in ThreadPools.shutdown.
     */
    public void deactivate() {
        Log.d("app.AppContext", "deactivate()");
    }

    public ProductCache getProductCache() {
        if (this.productCache == null) {
            this.productCache = this.createProductCache();
        }
        return this.productCache;
    }

    /**
     * Needs no shared model, only the two threads and the item.
     */
    public PlayerController createPlayerController(MediaItem mediaItem) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread workerThread = this.threadPools.getChannelThread();
        return new PlayerController(interactorThread, workerThread, mediaItem);
    }

    /**
     * Uses the SelectionPresenter constructor that takes a string key in place of a collection
     * key, asset list and map.
     */
    public SelectionPresenter createNamedSelectionPresenter(Context context, String key) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);

        return new SelectionPresenter(interactorThread, stateThread, galleryModel, playStoreModel, key);
    }

    public SubscriptionRestorePresenter createSubscriptionRestorePresenter(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();
        PlayStoreModel playStoreModel = this.getPlayStoreModel(context);
        return new SubscriptionRestorePresenter(interactorThread, stateThread, playStoreModel);
    }

    /**
     * Same order as createCounterStore: the store is built over USER_INPUT_V1 data, init() runs,
     * and only then is the volatile field assigned.
     */
    public synchronized InputStore createInputStore(Context context) {
        if (this.inputStore==null) {
            DataService inputData = this.getInputData(context);
            InputStore inputStore = new InputStore(inputData);
            inputStore.init();
            this.inputStore = inputStore;
        }
        return this.inputStore;
    }

    public synchronized DataService createCounterData(Context context) {
        if (this.counterData==null) {
            this.counterData = this.contextProvider.getDataService(context, "USER_COUNTER_V1");
        }
        return this.counterData;
    }

    public ObjectMapper getMapper() {
        return this.mapper;
    }

    /**
     * The activity serves as the Context and is used only if PlayStoreModel and UserStore are
     * being built by this call.
     */
    public OnboardTracker createOnboardTracker(Activity activity) {
        return new OnboardTracker(this.getPlayStoreModel(activity));
    }

    /**
     * Not cached: each call wraps the shared ReminderStore in a new helper.
     */
    public ReminderHelper getReminderHelper(Context context) {
        return new ReminderHelper(this.getReminderStore(context));
    }

    public ReminderStore getReminderStore(Context context) {
        if (this.reminderStore == null) {
            this.reminderStore = this.createReminderStore(context);
        }
        return this.reminderStore;
    }

    public MediaStoreAccess getMediaStoreAccess() {
        if (this.mediaStoreAccess == null) {
            this.mediaStoreAccess = this.createMediaStoreAccess();
        }
        return this.mediaStoreAccess;
    }

    /**
     * Unlocked read of a volatile field; creation and registration happen once, in
     * createListenerHolder.
     */
    public ListenerHolder getListenerHolder() {
        if (this.listenerHolder == null) {
            this.listenerHolder = this.createListenerHolder();
        }
        return this.listenerHolder;
    }

    /**
     * The callback is set before register(), and the holder is assigned only after registering, so
     * getListenerHolder never returns an unregistered holder.
     */
    private synchronized ListenerHolder createListenerHolder() {
        if (this.listenerHolder == null) {
            ListenerHolder holder = new ListenerHolder();
            holder.setCallback(this.callback);
            holder.register();
            this.listenerHolder = holder;
        }
        return this.listenerHolder;
    }

    /**
     * Gathers its three media-store parts through their getters, and each may be built now under
     * the same lock. Example: on a fresh AppContext, one call creates MediaStoreService, then
     * registers a ListenerHolder, then creates MediaStoreAccess, and only then the GalleryModel on
     * the model thread.
     */
    private synchronized GalleryModel createGalleryModel() {
        if (this.galleryModel==null) {
            WorkerThread modelThread = this.threadPools.getModelThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            MediaStoreService mediaStoreService = this.getMediaStoreService();
            ListenerHolder listenerHolder = this.getListenerHolder();
            MediaStoreAccess mediaStoreAccess = this.getMediaStoreAccess();
            this.galleryModel = new GalleryModel(modelThread, channelThread, mediaStoreService, listenerHolder, mediaStoreAccess);
        }
        return this.galleryModel;
    }

    /**
     * Built with the constructor-time context on the service thread.
     */
    private synchronized MediaStoreAccess createMediaStoreAccess() {
        if (this.mediaStoreAccess ==null) {
            WorkerThread workerThread = this.threadPools.getServiceThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            this.mediaStoreAccess = new MediaStoreAccess(this.context, workerThread, channelThread);
        }
        return this.mediaStoreAccess;
    }

    /**
     * Needs no context, so callers without one can reach billing state.
     */
    public BillingRepository getBillingRepository() {
        if (this.billingRepository == null) {
            this.billingRepository = this.createBillingRepository();
        }
        return this.billingRepository;
    }

    /**
     * id is passed through untouched; createReminderSettings uses REMINDER_SETTINGS.
     */
    public ReminderPresenter createReminderPresenter(Context context, String id) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        BillingRepository billingStore = this.getBillingRepository();
        ReminderStore reminderStore = this.getReminderStore(context);

        return new ReminderPresenter(interactorThread, stateThread, billingStore, reminderStore, id);
    }

    /**
     * Each call builds its own ReminderPresenter, so two ReminderSettings objects never share one;
     * the ReminderStore is shared.
     */
    public ReminderSettings createReminderSettings(Context context) {
        ReminderStore reminderStore = this.getReminderStore(context);
        ReminderPresenter scheduler = this.createReminderPresenter(context, "REMINDER_SETTINGS");
        return new ReminderSettings(context, reminderStore, scheduler);
    }

    /**
     * New presenter per call, anchored on the given pivot bucket.
     */
    public FolderPresenter createFolderPresenter(Bucket pivot) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread channelThread = this.threadPools.getChannelThread();
        GalleryModel galleryModel = this.getGalleryModel();
        return new FolderPresenter(interactorThread, channelThread, galleryModel, pivot);
    }

    /**
     * Unlike the PlayStoreModel and media factories, this keeps the caller's context rather than
     * the constructor's; whichever context arrives first stays with the cached store.
     */
    public synchronized LocalStore createLocalStore(Context context) {
        if (this.localStore==null) {
            WorkerThread serviceThread = this.threadPools.getServiceThread();
            WorkerThread stateThread = this.threadPools.getChannelThread();
            this.localStore = new LocalStore(context, serviceThread, stateThread);
        }
        return this.localStore;
    }

    public UserStore getUserStore(Context context) {
        if (this.userStore == null) {
            this.userStore = this.createUserStore(context);
        }
        return this.userStore;
    }

    /**
     * Runs on the model thread. Building it first builds ProductCache, then UserStore, which
     * fetches PLAY_STORE_RECORDS_V1 data; the context argument reaches only that last step, while
     * the model itself gets the constructor-time context.
     */
    public synchronized PlayStoreModel createPlayStoreModel(Context context) {
        if (this.playStoreModel==null) {
            WorkerThread serviceThread = this.threadPools.getModelThread();
            WorkerThread stateThread = this.threadPools.getChannelThread();
            ProductCache productCache = this.getProductCache();
            UserStore userStore = this.getUserStore(context);
            this.playStoreModel = new PlayStoreModel(this.context, serviceThread, stateThread, productCache, userStore);
        }
        return this.playStoreModel;
    }

    public MediaStoreService getMediaStoreService() {
        if (this.mediaStoreService == null) {
            this.mediaStoreService = this.createMediaStoreService();
        }
        return this.mediaStoreService;
    }

    /**
     * Passes the caller's context and the shared LocalStore, building the LocalStore first if
     * needed.
     */
    public synchronized ReminderStore createReminderStore(Context context) {
        if (this.reminderStore==null) {
            WorkerThread serviceThread = this.threadPools.getModelThread();
            WorkerThread stateThread = this.threadPools.getChannelThread();
            LocalStore localStore = this.getLocalStore(context);
            this.reminderStore = new ReminderStore(context, serviceThread, stateThread, localStore);
        }
        return this.reminderStore;
    }

    /**
     * assetKeys is handed over as given, without a copy.
     */
    public TrashSelection createTrashSelection(List assetKeys) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        GalleryModel galleryModel = this.getGalleryModel();

        return new TrashSelection(interactorThread, stateThread, galleryModel, assetKeys);
    }

    public ShareInteractor createShareInteractor() {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();
        GalleryModel galleryModel = this.getGalleryModel();
        return new ShareInteractor(interactorThread, stateThread, galleryModel);
    }

    /**
     * The ContextProvider is asked for PLAY_STORE_RECORDS_V1 only once.
     */
    public synchronized DataService createPlayStoreData(Context context) {
        if (this.playStoreData==null) {
            this.playStoreData = this.contextProvider.getDataService(context, "PLAY_STORE_RECORDS_V1");
        }
        return this.playStoreData;
    }

    /**
     * New helper per call over the shared Analytics.
     */
    public AnalyticsHelper createAnalyticsHelper(Context context) {
        WorkerThread interactorThread = this.threadPools.getInteractorThread();
        WorkerThread stateThread = this.threadPools.getChannelThread();

        Analytics analytics = this.getAnalytics(context);

        return new AnalyticsHelper(interactorThread, stateThread, analytics);
    }

    /**
     * Works on the service thread and stores its records in the PLAY_STORE_RECORDS_V1 data
     * service.
     */
    public synchronized UserStore createUserStore(Context context) {
        if (this.userStore==null) {
            WorkerThread serviceThread = this.threadPools.getServiceThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            DataService playStoreData = this.getPlayStoreData(context);
            this.userStore = new UserStore(serviceThread, channelThread, playStoreData);
        }
        return this.userStore;
    }

    /**
     * A first call may create, in order, the counter data and store (with init), the input data
     * and store (with init), and the setting data and store, all on the calling thread under one
     * lock, before Analytics is built on the model thread.
     */
    public synchronized Analytics createAnalytics(Context context) {
        if (this.analytics==null) {
            WorkerThread modelThread = this.threadPools.getModelThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            CounterStore counterStore = this.getCounterStore(context);
            InputStore inputStore = this.getInputStore(context);
            SettingStore settingStore  = this.getSettingStore(context);
            this.analytics = new Analytics(modelThread, channelThread, counterStore, inputStore, settingStore);
        }
        return this.analytics;
    }

    /**
     * Built without a context; no connection is opened here, that happens in activate through
     * connect().
     */
    public synchronized BillingRepository createBillingRepository() {
        if (this.billingRepository==null) {
            WorkerThread serviceThread = this.threadPools.getModelThread();
            WorkerThread channelThread = this.threadPools.getChannelThread();
            this.billingRepository = new BillingRepository(serviceThread, channelThread);
        }
        return this.billingRepository;
    }

    public SettingStore getSettingStore(Context context) {
        if (this.settingStore == null) {
            this.settingStore = this.createSettingStore(context);
        }
        return this.settingStore;
    }

    /**
     * The ContextProvider is asked for USER_SETTING_V1 only once; later calls reuse the cached
     * DataService.
     */
    public synchronized DataService createSettingData(Context context) {
        if (this.settingData==null) {
            this.settingData = this.contextProvider.getDataService(context, "USER_SETTING_V1");
        }
        return this.settingData;
    }
}
