/*
 * A presenter over the user's Analytics figures; its work and callback runners go to
 * BasePresenter.
 */
package app.tracking;

import analytics.Analytics;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Reports the user's usage figures.
 */
public class AnalyticsHelper extends BasePresenter {

    private final Analytics analytics;

    public AnalyticsHelper(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, Analytics analytics) {
        super(workRunner, callbackRunner);
        this.analytics = analytics;
    }
}
