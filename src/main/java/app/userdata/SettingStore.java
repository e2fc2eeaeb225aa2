package app.userdata;

import data.DataService;

/**
 * The user's settings, kept in the setting data store.
 */
public class SettingStore {

    private static final String LICENSE_KEY = "LICENSE";

    private final DataService data;

    public SettingStore(DataService data) {
        this.data = data;
    }

    /** The license key the user holds, or null. */
    public String getLicense() {
        return this.data.getString(LICENSE_KEY);
    }

    public boolean hasFeature(int id) {
        return this.data.getLong("FEATURE_" + id) != 0;
    }
}
