/*
 * Wraps a private SharedPreferences file named LOCAL_STORE_V1 that holds boolean flags; a key
 * never written reads as false.
 */
package app.local;

import android.content.Context;
import android.content.SharedPreferences;

import tasks.AsyncTaskRunner;

/**
 * The device-local store behind the reminder settings.
 */
public class LocalStore {

    private final SharedPreferences preferences;

    public LocalStore(Context context, AsyncTaskRunner serviceThread, AsyncTaskRunner stateThread) {
        this.preferences = context.getSharedPreferences("LOCAL_STORE_V1", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes to disk before returning, so the flag survives the process ending right
        // after.
        this.preferences.edit().putBoolean(key, value).commit();
    }
}
