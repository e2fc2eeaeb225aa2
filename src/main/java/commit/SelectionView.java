/*
 * Callbacks that SelectionPresenter sends: commit notices, plus PendingIntents for the view to
 * launch.
 */
package commit;

import presenter.BaseListener;

import android.app.PendingIntent;

public interface SelectionView extends BaseListener {
    void onItemsSelected();

    void onItemsRemoved();

    void onKeysUpdated();

    void onItemsIntent(PendingIntent pendingIntent);

    void onKeysIntent(PendingIntent pendingIntent);
}
