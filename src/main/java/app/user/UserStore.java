/*
 * Stores the validated subscription as one JSON string under a single key in a DataService. save()
 * converts it with BillingUtil into the stored record and writes it with the app's JSON mapper.
 * load() reverses both steps, and clear() removes the key. All three methods are synchronized, so
 * on one instance they run one at a time.
 */
package app.user;

import android.util.Log;

import app.billing.EntitlementTable;
import app.storage.LocalStore;
import app.util2.BillingUtil;
import co.norrolix.app.App;
import co.norrolix.json.storage.playstore.v1.PlayStoreSubscriptionsRecordJson;
import data.DataService;
import tasks.AsyncTaskRunner;

/**
 * Keeps the validated subscription as a JSON record in the Play Store data store.
 */
public class UserStore implements LocalStore {

    private static final String TAG = "app.UserStore";
    private static final String SUBSCRIPTIONS_KEY = "SUBSCRIPTIONS_RECORD";

    private final DataService data;

    public UserStore(AsyncTaskRunner serviceThread, AsyncTaskRunner channelThread, DataService data) {
        this.data = data;
    }

    @Override
    public synchronized boolean save(EntitlementTable subscription) {
        try {
            PlayStoreSubscriptionsRecordJson record = BillingUtil.toStoredRecord(subscription);
            // Returns what the data service reports for the write; conversion or serialization
            // errors return false instead of throwing.
            return this.data.putString(SUBSCRIPTIONS_KEY, App.getJsonMapper().writeValueAsString(record));
        } catch (Exception e) {
            Log.w(TAG, "Subscription record not saved", e);
            return false;
        }
    }

    @Override
    public synchronized EntitlementTable load() {
        String json = this.data.getString(SUBSCRIPTIONS_KEY);
        // With no saved record the result is null, the same as for a record that can't be parsed
        // below.
        if (json == null) {
            return null;
        }
        try {
            return BillingUtil.fromStoredRecord(App.getJsonMapper().readValue(json, PlayStoreSubscriptionsRecordJson.class));
        } catch (Exception e) {
            Log.w(TAG, "Subscription record not readable", e);
            return null;
        }
    }

    @Override
    public synchronized void clear() {
        this.data.remove(SUBSCRIPTIONS_KEY);
    }
}
