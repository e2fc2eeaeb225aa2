/*
 * Gives one ready listener the gallery model's bucket list as it stood at the last capture.
 * registerListener attaches the listener through the base presenter and subscribes this session to
 * the model. Each model change then calls captureState, which stores a new Snapshot and notifies
 * the listener, but only while the model reports it is loaded. Only getItems and hasSnapshot read
 * the snapshot; the other queries go straight to the model. The public methods are synchronized on
 * the session, so a capture and a query never run at the same time.
 */
package app.session;

import tasks.AsyncTaskRunner;
import app.gallery.model.GalleryModel;
import app.gallery.model.GalleryModelListener;
import app.media.Bucket;
import app.media.BucketList;
import app.media.StorageVolume2;
import presenter.BaseListener;
import presenter.BasePresenter;

import java.util.List;

public class SnapshotSession extends BasePresenter
        implements GalleryModelListener {

    private Snapshot snapshot;
    private final GalleryModel delegate;

    public SnapshotSession(
            AsyncTaskRunner backgroundRunner,
            AsyncTaskRunner mainRunner,
            GalleryModel delegate) {
        super(backgroundRunner, mainRunner);
        this.delegate = delegate;
    }

    // ============================
    // NOTIFY READY
    // ============================
    private void notifyReady() {
        // The listener is read once so the null check and the call see the same value. The cast
        // holds for a listener attached through registerListener.
        BaseListener listening = this.listener;

        if (listening != null) {
            ((ReadyListener) listening).onReady();
        }
    }

    // ============================
    // DETACH
    // ============================
    @Override
    public synchronized void detach() {
        super.detach();
        this.delegate.removeListener(this);
    }

    // ============================
    // QUERY
    // ============================
    public synchronized List getItems() {
        // Needs a prior capture, because snapshot stays null until then; call hasSnapshot first.
        return this.snapshot.getState().buckets;
    }

    public synchronized int indexOf(Bucket bucket) {
        return this.delegate.getBucketCount(bucket);
    }

    public synchronized StorageVolume2 resolve(Bucket bucket) {
        return this.delegate.findFolderById(bucket.getVolumeName());
    }

    public synchronized boolean hasSnapshot() {
        return this.snapshot != null;
    }

    public synchronized boolean isReady() {
        return this.delegate.isLoaded();
    }

    // ============================
    // CAPTURE
    // ============================
    public synchronized void captureState() {
        // When the model is not yet loaded, the old snapshot is kept and the listener is not
        // notified.
        if (!this.delegate.isLoaded()) return;

        final BucketList buckets =
                this.delegate.getAllBuckets();

        this.snapshot = new Snapshot(buckets);

        notifyReady();
    }

    // ============================
    // LISTENER
    // ============================
    public synchronized void registerListener(ReadyListener listener) {
        super.attach(listener);
        this.delegate.addListener(this);
    }

    // ============================
    // PROVIDER CALLBACK
    // ============================
    @Override
    public void onModelChanged() {
        // captureState takes the session lock, so this callback waits for any query in progress.
        captureState();
    }
}
