package app.storage;

import app.billing.EntitlementTable;

/**
 * Keeps the validated subscription on the device.
 */
public interface LocalStore {

    boolean save(EntitlementTable subscription);

    /** The saved subscription, or null. */
    EntitlementTable load();

    void clear();
}
