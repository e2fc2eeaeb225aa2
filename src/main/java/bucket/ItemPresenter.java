/*
 * Presents the media entries of one bucket, reading them from the gallery model each time they are
 * asked for. setListener attaches an ItemListener and registers this presenter with the model, and
 * detach undoes both, so model changes reach the view only between those calls. Accessors are
 * synchronized on the presenter, while onModelChanged is not.
 */
package bucket;

import app.media.Bucket;
import app.media.MediaItem;
import app.media.SortedMediaList;

import presenter.BaseListener;
import presenter.BasePresenter;

import app.gallery.model.GalleryModel;
import app.gallery.model.GalleryModelListener;

import tasks.AsyncTaskRunner;

public class ItemPresenter extends BasePresenter implements GalleryModelListener {

	private final GalleryModel manager;
	private final Bucket itemKey;

	public ItemPresenter(AsyncTaskRunner mainThread, AsyncTaskRunner backgroundThread, GalleryModel manager, Bucket itemKey) {
		super(mainThread, backgroundThread);
		this.manager = manager;
		this.itemKey = itemKey;
	}

	@Override
	public synchronized void detach() {
		super.detach();
		// Unregistering stops the model from calling onModelChanged after the view is gone.
		manager.removeListener(this);
	}

	public synchronized String getTitle() {
		// A null bucket gives an empty title.
		if (itemKey == null) {
			return "";
		} else {
			return itemKey.getPath();
		}
	}

	public synchronized MediaItem getEntry(int index) {
		// The index goes straight to the model's sorted list for this bucket, so positions follow
		// that list's order.
		SortedMediaList sortedMediaList = manager.getBucketInfo(itemKey);
		MediaItem item = sortedMediaList.getItem(index);
		return item;
	}

	public synchronized Bucket getKey() {
		return itemKey;
	}

	public synchronized int getCount() {
		// Returns 0 both for a null bucket and for a bucket the model has no list for yet.
		if (itemKey == null) {
			return 0;
		} else {
			SortedMediaList entries = manager.getBucketInfo(itemKey);
			if (entries == null) {
				return 0;
			} else {
				return entries.size();
			}
		}
	}

	public synchronized boolean isLoaded() {
		return manager.containsBucket(itemKey);
	}

	public synchronized void setListener(ItemListener listener) {
		// The listener is attached before registering with the model, so a change reported right
		// after registration already finds it.
		super.attach(listener);
		manager.addListener(this);
	}

	@Override
	public void onModelChanged() {
		// The field is read once, so the null check and the call use the same reference.
		BaseListener current = listener;
		if (current != null) {
			// setListener accepts only ItemListener, which this cast depends on.
			ItemListener itemListener = (ItemListener) current;
			itemListener.onItemChanged();
		}
	}
}
