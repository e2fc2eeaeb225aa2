/*
 * Notified by HomePresenter after each stored feed or purchase update.
 */
package app.home;

import presenter.BaseListener;

public interface HomeView extends BaseListener {
    void onHomeDataChanged();
}
