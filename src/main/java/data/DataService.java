/*
 * Wraps one SharedPreferences file with string and long getters and setters. Every write commits
 * at once on the calling thread.
 */
package data;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named key-value store of the app, kept in the device's shared preferences.
 */
public class DataService {

    private final SharedPreferences preferences;

    public DataService(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Everything stored, by key. */
    public Map<String, ?> getData() {
        return this.preferences.getAll();
    }

    public void clear() {
        // commit writes synchronously, so a read made right after sees the change.
        this.preferences.edit().clear().commit();
    }

    public String getString(String key) {
        return this.preferences.getString(key, null);
    }

    /**
     * Returns whether the commit succeeded; the other writers drop that result.
     */
    public boolean putString(String key, String value) {
        return this.preferences.edit().putString(key, value).commit();
    }

    public long getLong(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return this.preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        this.preferences.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        this.preferences.edit().remove(key).commit();
    }
}
