package analytics;

import app.userdata.CounterStore;
import app.userdata.InputStore;
import app.userdata.SettingStore;
import tasks.AsyncTaskRunner;

/**
 * The user's usage figures: screen visits and finished organize sessions, and the settings that
 * go with them.
 */
public class Analytics {

    private static final String SUBSCRIPTION_SCREEN_VISITS = "subscription_screen_visits";
    private static final String ORGANIZE_SESSION_SUCCESS = "organize_session_success";
    private static final String ORGANIZE_SUCCESS_UPGRADE = "organize_success_upgrade";

    private final CounterStore counterStore;
    private final InputStore inputStore;
    private final SettingStore settingStore;

    public Analytics(AsyncTaskRunner modelThread, AsyncTaskRunner channelThread, CounterStore counterStore, InputStore inputStore, SettingStore settingStore) {
        this.counterStore = counterStore;
        this.inputStore = inputStore;
        this.settingStore = settingStore;
    }

    public void trackSubscriptionScreen() {
        this.counterStore.increment(SUBSCRIPTION_SCREEN_VISITS);
    }

    /** An organize session has ended with changes. */
    public void start() {
        this.counterStore.increment(ORGANIZE_SESSION_SUCCESS);
    }

    /** The user went on from the success screen to the upgrade. */
    public void stop() {
        this.counterStore.increment(ORGANIZE_SUCCESS_UPGRADE);
    }

    public long getOrganizeSessionSuccessCount() {
        return this.counterStore.getCount(ORGANIZE_SESSION_SUCCESS);
    }

    public String getLicense() {
        return this.settingStore.getLicense();
    }

    public boolean hasFeature(int id) {
        return this.settingStore.hasFeature(id);
    }
}
