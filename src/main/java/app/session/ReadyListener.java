/*
 * Listener whose only method SnapshotSession calls after it stores a new snapshot.
 */
package app.session;

import presenter.BaseListener;

public interface ReadyListener extends BaseListener {
    void onReady();
}
