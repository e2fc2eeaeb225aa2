/*
 * Pairs one MediaItem with one Bucket and forwards them to the GalleryModel: execute adds the item
 * to the bucket on the calling thread, and createPendingIntent asks the model for a write
 * PendingIntent.
 */
package app.pendingintent;

import tasks.AsyncTaskRunner;
import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.MediaItem;
import presenter.BasePresenter;
import app.util.PendingIntentUtils;

import android.app.PendingIntent;

public class PendingIntentAction extends BasePresenter{
    private final GalleryModel controller;
    private final MediaItem request;
    private final Bucket listener;

    public PendingIntentAction(AsyncTaskRunner workerExecutor, AsyncTaskRunner uiExecutor,  GalleryModel controller, MediaItem request, Bucket listener) {
        super(workerExecutor, uiExecutor);
        this.controller = controller;
        this.request = request;
        this.listener = listener;
    }

    public void execute() {
        controller.addAssetToBucket(request, listener);
    }

    /**
     * The request covers just the stored item, wrapped as a one-element list.
     */
    public PendingIntent createPendingIntent() {
        return controller.createWritePendingIntent(PendingIntentUtils.listOf(request));
    }
}
