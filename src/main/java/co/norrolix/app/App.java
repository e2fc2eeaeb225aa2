/*
 * Android Application subclass that builds the app's shared services once in onCreate and exposes
 * them through static accessors, so most static members depend on onCreate having run. onCreate
 * detects the environment, creates the analytics sinks, reads the install id and wires the
 * AppContext container that most getters delegate to. Each dispatch method sends an event to a
 * fixed subset of the four sinks and skips any that is still null. Activities report start and
 * stop through onActivityStarted and onActivityStopped, whose shared counter turns the first start
 * into onAppStart and the last stop into onAppStop.
 */
package co.norrolix.app;

import app.analytics.AppsFlyerTracker;
import app.analytics.CrashReporter;
import app.analytics.EventQueue;
import app.analytics.FirebaseTracker;
import app.analytics.MixpanelTracker;
import app.billing4.PlayStoreModel;
import app.context.AppContext;
import app.context.AppIdProvider;
import app.context.Environment2;
import app.context.ThreadPools;
import app.gallery.model.GalleryModel;
import app.home.HomePresenter;
import app.util.IntPair;

import nullsafe.NullableText;

import files.FileRoot;
import files.FileStorage;
import data.ContextProvider;
import data.DataService;
import storage.StorageService;
import billing.BillingRepository;
import analytics.Analytics;
import media.store.MediaStoreService;

import events.Action;
import events.AnalyticsEvents;
import events.AppStateEvent;
import events.KeyEvent;
import events.PropertyEvent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.LocaleList;
import android.util.Log;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class App extends Application {

    public static final String TAG = "app.App";
    private static Context appContext;
    /**
     * Holds the window size captured by createWindowInfo, or a null size when reading it failed;
     * it is handed to the container.
     */
    private static CrashReporter windowInfo; // screen size
    private static ThreadPools serviceHub;
    private static Environment2 environment;
    /**
     * Install id read through AppIdProvider during onCreate; its isNew flag marks a first launch.
     */
    private static NullableText settings;
    private static AppContext container;
    /**
     * Only the transitions matter. 0→1 fires onAppStart and 1→0 fires onAppStop. Every
     * onActivityStarted must be paired with one onActivityStopped.
     */
    private static int activeActivityCount = 0; // number of activities under user view (started)

    // Loggers
    private static FirebaseTracker analyticsTracker;
    /**
     * These sinks stay null until onCreate assigns them, and every dispatch method null-checks the
     * ones it uses, so events sent earlier are dropped without error.
     */
    private static MixpanelTracker eventSink;
    private static AppsFlyerTracker eventNotifier;
    private static EventQueue logger;


    public static String getEnvironmentName() {
        return environment.getName();
    }

    /**
     * Error-level events go to the local queue, Firebase and Mixpanel, but not to AppsFlyer.
     */
    public static void dispatchAppStateEvent(AppStateEvent event) {
        if (logger != null) logger.addAppError(event);
        if (analyticsTracker != null) analyticsTracker.logError(event);
        if (eventSink != null) eventSink.trackError(event);
    }

    public static void dispatchAppEvent(AnalyticsEvents event) {
        if (logger != null) logger.addEvent(event);
        if (analyticsTracker != null) analyticsTracker.logEvent(event);
        if (eventSink != null) eventSink.trackEvent(event);
    }

    /**
     * Same as dispatchAppEvent without Mixpanel: only the local queue and Firebase receive the
     * event.
     */
    public static void dispatchEventToLoggers(AnalyticsEvents event) {
        if (logger != null) logger.addEvent(event);
        if (analyticsTracker != null) analyticsTracker.logEvent(event);
    }

    /**
     * Only AppsFlyer receives key events, next to a debug log line; unlike the other sinks it
     * needs a Context per call.
     */
    public static void dispatchKeyEvent(Context context, KeyEvent event) {
        Log.d(TAG, "Key event: " + event.getName());
        if (eventNotifier != null) eventNotifier.trackEvent(context, event);
    }

    /**
     * The same key goes to Mixpanel as a super property and to Firebase as a text user property; a
     * null value becomes the string "null" for Firebase, e.g. recordProperty("k", null) sets k to
     * "null".
     */
    public static void recordProperty(String key, Integer value) {
        Log.i(TAG, "RecordProperty(" + key + ": " + value + ")");
        if (eventSink != null) eventSink.setSuperProperty(key, value);
        if (analyticsTracker != null) analyticsTracker.setUserProperty(key, String.valueOf(value));
    }

    /**
     * Actions, such as the startup timing from onCreate, reach only the local queue.
     */
    public static void dispatchEventBusEvent(Action action) {
        if (logger != null) logger.addAction(action);
    }

    /**
     * Property events are recorded as warnings in the local queue, Firebase and Mixpanel.
     */
    public static void dispatchPropertyEvent(PropertyEvent event) {
        if (logger != null) logger.addWarning(event);
        if (analyticsTracker != null) analyticsTracker.logWarning(event);
        if (eventSink != null) eventSink.trackWarning(event);
    }

    /**
     * The check runs before the increment, so only the call that finds the count at 0 triggers
     * onAppStart; a second activity starting moves it from 1 to 2 with no further effect.
     */
    public static void onActivityStarted(Activity activity) {
        if (App.activeActivityCount == 0) onAppStart(activity);
        App.activeActivityCount++;
    }


    /**
     * Decrementing first means the stop that takes the count from 1 to 0 triggers onAppStop; an
     * unpaired stop would push it to -1, and the next start would then not fire onAppStart.
     */
    public static void onActivityStopped() {
        App.activeActivityCount--;
        if (App.activeActivityCount == 0) onAppStop();
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Reads the locales of the context passed in, not of the stored application context.
     */
    public static Locale getLocale(Context context) {
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        if (localeList.size() == 0) {
            return Locale.ENGLISH; // failed to detect language, default to english
        } else {
            return localeList.get(0); // first detected language
        }
    }

    /**
     * Sends Mixpanel's pending events immediately; the other sinks are not flushed here.
     */
    public static void flushTracking() {
        if (eventSink != null) eventSink.flush();
    }

    /**
     * The container getters below dereference container, which only onCreate assigns, so calling
     * them before onCreate throws NullPointerException.
     */
    public static StorageService getStorageService() {
        return App.container.getStorageService();
    }

    public static NullableText getSettings() {
        return App.settings;
    }

    public static BillingRepository getNetworkService() {
        return App.container.getBillingRepository();
    }

    public static AppContext getContainer() {
        return App.container;
    }

    public static GalleryModel getGalleryModel() {
        return App.container.getGalleryModel();
    }

    public static MediaStoreService getMediaStoreService() {
        return App.container.getMediaStoreService();
    }

    public static PlayStoreModel getSyncManager(Context context) {
        return App.container.getPlayStoreModel(context);
    }

    public static DataService getReminderService(Context context) {
        return App.container.getCounterData(context);
    }

    public static DataService getExportService(Context context) {
        return App.container.getInputData(context);
    }

    public static DataService getImportService(Context context) {
        return App.container.getSettingData(context);
    }

    public static Analytics getAnalytics(Context context) {
        return App.container.getAnalytics(context);
    }

    /**
     * The container gets the Application itself, a ContextProvider over it and a FileStorage
     * rooted at the app's private files directory.
     */
    private AppContext createContainer(NullableText settings, ThreadPools pools, Environment2 environment, CrashReporter window) {
        ContextProvider contextProvider = new ContextProvider(this);
        FileStorage fileStorage = new FileStorage(this.getFilesDir());
        return new AppContext(this, settings, pools, environment, window, fileStorage, contextProvider);
    }

    /**
     * Reads the current window bounds from WindowManager; any exception yields a CrashReporter
     * with a null size instead of aborting startup.
     */
    private CrashReporter createWindowInfo() {
        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            IntPair wh = new IntPair(metrics.getBounds().width(), metrics.getBounds().height());
            return new CrashReporter(wh);
        } catch (Exception e) {
            return new CrashReporter(null);
        }
    }

    /**
     * Production only when the id from getAppId equals "co.norrolix"; any other id selects
     * development, and the chosen environment supplies the Mixpanel token and AppsFlyer key.
     */
    private Environment2 createEnvironment() {
        if ("co.norrolix".equals(getAppId())) return Environment2.production();
        return Environment2.development();
    }

    public static void logInfo(String note) {
        if (logger != null) logger.addText(note);
    }

    /**
     * Returns the local queue's events as a raw List, or a fresh empty list when onCreate has not
     * yet created the queue.
     */
    public static List getLogs() {
        if (logger != null) return logger.getEvents();
        return new ArrayList<>(); // return empty
    }

    public static HomePresenter createHomePresenter(Context context) {
        return App.container.createHomePresenter(context);
    }

    public static ObjectMapper getJsonMapper() {
        return container.getMapper();
    }

    /**
     * Invoked by onActivityStarted for the first visible activity: the container is activated with
     * that activity as context before appStart is recorded.
     */
    protected static void onAppStart(Context context) {
        App.logInfo("[App] onAppStart()");
        App.container.activate(context);
        App.dispatchAppEvent(AnalyticsEvents.appStart());
    }

    /**
     * Counterpart of onAppStart for the last stopped activity: the container is deactivated before
     * appStop is dispatched.
     */
    protected static void onAppStop() {
        App.logInfo("[App] onAppStop()");
        App.container.deactivate();
        App.dispatchAppEvent(AnalyticsEvents.appStop());
    }

    public static String getAppId() {
        return "co.norrolix";
    }

    public static ObjectMapper getDataMapper() {
        return container.getPrettyMapper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.appContext = this; // get Application context

        // The action times the setup below: it is started before any service exists, finished once
        // the container is built, then queued through dispatchEventBusEvent.
        Action action = Action.create();

        // Kick off Action clock
        action.start();

        // 1. Init Android Components & Detect Environment
        App.serviceHub = new ThreadPools();
        // The environment must exist before the Mixpanel and AppsFlyer trackers, which read their
        // token and key from it.
        App.environment = createEnvironment();
        App.windowInfo = createWindowInfo();
        // The queue and trackers exist from here on, so the appCreate event dispatched below
        // reaches them.
        App.logger = new EventQueue();
        App.analyticsTracker = new FirebaseTracker(this);
        App.eventSink = new MixpanelTracker(this, environment.getMixpanelToken());
        App.eventNotifier = new AppsFlyerTracker(this.getApplicationContext(), environment.getAppsFlyerKey());

        // 2. Init Container with Services
        FileRoot fileRoot = new FileRoot(this.getFilesDir());
        AppIdProvider appIdService = new AppIdProvider(fileRoot);
        // The id is read from a store under the files directory and passed into the container, so
        // it has to come first.
        App.settings = appIdService.getId();
        App.container = createContainer(App.settings, App.serviceHub, App.environment, App.windowInfo);

        action.finish(); // kick in end clock

        App.dispatchAppEvent(AnalyticsEvents.appCreate());
        App.dispatchEventBusEvent(action);

        Log.d(TAG, "AppID: " + settings.getValue());

        // A fresh id also emits a newInstallation event through the error-level path.
        if (settings.isNew()) {
            App.dispatchAppStateEvent(AppStateEvent.newInstallation());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        App.logInfo("[App] onLowMemory()");
    }

    @Override
    public void onTerminate() {
        // Shutdown application pools
        super.onTerminate();
        // Shuts down the thread pools created in onCreate.
        App.serviceHub.shutdown();
    }



}
