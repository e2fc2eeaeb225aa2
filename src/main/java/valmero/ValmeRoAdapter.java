/*
 * Supplies the full-screen pager with one media cell per asset from the MediaSource, and loads
 * images in two stages. Each new cell starts with a placeholder, and the full image is shown only
 * after a 200 ms background delay finishes without being cancelled. Live cells sit in a map keyed
 * by position: instantiateItem fills it, destroyItem empties it, and every other method looks
 * cells up there. One cell at a time is current. The adapter registers itself as that cell's
 * listener and forwards each player callback to the presenter, which is the activity passed to the
 * constructor.
 */
package valmero;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.media.MediaItem;

import co.norrolix.ui.album_fullscreen.ValmeRoActivity;
import co.norrolix.ui.album_fullscreen.ValmeRoMediaCell;

import res.LayoutIds;

import listener.ClickHandler;

import source.MediaSource;

import java.util.HashMap;
import java.util.Map;

public class ValmeRoAdapter extends PagerAdapter implements CardItem {
    private final ValmeRoPresenter presenter;
    private final LayoutInflater inflater;
    private final MediaSource assets;
    private Size windowSize;

    /**
     * Live cells keyed by boxed page position. A lookup for a position that is not instantiated,
     * or that lies off either end, returns null, and every caller treats that as nothing to do.
     */
    private Map zoomCells;
    /**
     * Holds only the latest delayed load; starting another one cancels this one first.
     */
    private ZoomImageLoadTask zoomLoadTask;
    private ValmeRoMediaCell currentCell;
    /**
     * Page whose cell should become current and show its full image as soon as it is instantiated;
     * -1 means none.
     */
    private int pendingPosition = -1;
    private int currentPosition;

    public ValmeRoAdapter(ValmeRoActivity activity,
                                  MediaSource source) {
        this.presenter = activity;
        this.inflater = activity.getLayoutInflater();
        this.assets = source;

        // The window bounds are read once here and handed to every cell in instantiateItem.
        WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
        this.windowSize = new Size(
                windowMetrics.getBounds().width(),
                windowMetrics.getBounds().height());

        this.zoomCells = new HashMap();
        this.currentCell = null;
        this.currentPosition = -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaItem zoomImageAsset = assets.getAsset(position);
        ValmeRoMediaCell mediaCell = (ValmeRoMediaCell) inflater.inflate(LayoutIds.valmeRoMediaCell, container, false);
        mediaCell.setAsset(zoomImageAsset);
        mediaCell.setWindowSizePx(windowSize);
        mediaCell.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                presenter.onImageTapped();
            }
        });
        mediaCell.attachSurface();
        mediaCell.startPlaceholderLoad();
        zoomCells.put(position, mediaCell);
        container.addView(mediaCell);
        // The starting page skips the delayed load. When its cell is built, the marker is reset so
        // this fires only once, the cell becomes current, and the full image is shown at once.
        if (pendingPosition == position) {
            pendingPosition = -1;
            setCurrentPosition(position);
            mediaCell.showFullImage();
        }
        return mediaCell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ValmeRoMediaCell objectView = (ValmeRoMediaCell) zoomCells.get(position);
        if (objectView != null) {
            objectView.clearAsset();
            zoomCells.remove(position);
        }
        // The view is removed from the container even when the map had no entry for this position.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return assets.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone after
        // notifyDataSetChanged. All live cells are then destroyed and rebuilt from the source.
        return POSITION_NONE;
    }

    /**
     * Used for the neighbours of the selected page. Selecting page 0, for example, calls this with
     * -1, which finds no cell and does nothing.
     */
    public void clearZoomAt(int position) {
        Log.d("ValmeRoAdapter", "clearZoomImageAtPosition(" + position + ")");
        ValmeRoMediaCell view = (ValmeRoMediaCell) zoomCells.get(position);
        if (view != null) {
            view.releaseImage();
        }
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * Reports whether the current cell's player is playing, and false before any cell has become
     * current.
     */
    public boolean isCurrentZoomed() {
        if (currentCell == null) {
            return false;
        }
        return currentCell.isPlayerPlaying();
    }

    /**
     * Drops the cell back to its placeholder first, so the full image returns only once the
     * delayed load completes.
     */
    public void loadZoomAt(int position) {
        ValmeRoMediaCell objectView = (ValmeRoMediaCell) zoomCells.get(position);
        if (objectView != null) {
            objectView.showPlaceholderView();
        }
        Log.d("ValmeRoAdapter", "loadZoomImageAtPosition(" + position + ")");
        startZoomLoad(position);
    }

    protected void startZoomLoad(int position) {
        // cancel(true) interrupts the sleeping task, so that task's cell releases its image
        // through onCancelled instead of showing it. Swiping from page 2 to page 3 within 200 ms,
        // for example, leaves page 2 released.
        if (zoomLoadTask != null && !zoomLoadTask.isCancelled()) {
            zoomLoadTask.cancel(true);
        }
        zoomLoadTask = new ZoomImageLoadTask(position);
        // Runs on the shared thread pool rather than the default serial executor.
        zoomLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void zoomCurrentTo(int timeMs) {
        if (currentCell == null) {
            return;
        }
        currentCell.seekPlayerTo(timeMs);
    }

    /**
     * Unlike zoomCurrentTo, this has no null check, so a current cell must already have been set.
     */
    public void resetCurrentZoom() {
        currentCell.pausePlayer();
    }

    /**
     * Detaches this adapter from the old cell before attaching it to the new one, so player
     * callbacks come from one cell at a time. If no cell is live at the position, currentCell
     * keeps pointing at the previous cell, now without a listener, while currentPosition still
     * moves.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (currentCell != null) {
            currentCell.setListener(null);
            currentCell.clearListener();
        }
        ValmeRoMediaCell objectView = (ValmeRoMediaCell) zoomCells.get(position);
        if (objectView != null) {
            currentCell = objectView;
            currentCell.setListener(this);
            currentCell.refreshDisplay();
        }
    }

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }

    /**
     * Each player callback from the current cell is passed unchanged to the presenter, and skipped
     * when the presenter is null.
     */
    @Override
    public void onPlayerPaused() {
        if (presenter != null) {
            presenter.onPlayerPaused();
        }
    }

    @Override
    public void onPlayerError() {
        if (presenter != null) {
            presenter.onPlayerError();
        }
    }

    @Override
    public void onPlayerLoading() {
        if (presenter != null) {
            presenter.onPlayerLoading();
        }
    }

    @Override
    public void onPlayerStarted() {
        if (presenter != null) {
            presenter.onPlayerStarted();
        }
    }

    @Override
    public void onPlayerReady() {
        if (presenter != null) {
            presenter.onPlayerReady();
        }
    }

    @Override
    public void onPlayerRestarted() {
        if (presenter != null) {
            presenter.onPlayerRestarted();
        }
    }

    @Override
    public void onPlayerProgress(int currentTime, int totalTime) {
        if (presenter != null) {
            presenter.onPlayerProgress(currentTime, totalTime);
        }
    }

    @Override
    public void onPlayerEnded() {
        if (presenter != null) {
            presenter.onPlayerEnded();
        }
    }

    @Override
    public void onPlayerSeek(long currentTimeMs, long totalTimeMs) {
        if (presenter != null) {
            presenter.onPlayerSeek(currentTimeMs, totalTimeMs);
        }
    }

    @Override
    public void onPlayerResumed() {
        if (presenter != null) {
            presenter.onPlayerResumed();
        }
    }

    /**
     * Sleeps, then reports true; an interruption during the sleep yields false. AsyncTask delivers
     * the result on the UI thread to only one of onPostExecute or onCancelled. Both handlers look
     * the cell up again by position, because it may have been destroyed in the meantime.
     */
    private class ZoomImageLoadTask extends AsyncTask<Void, Void, Boolean> {
        private int position;

        public ZoomImageLoadTask(int position) {
            this.position = position;
        }

        // Short delay so that quickly swiped-past pages never load the full image.
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupted sleep yields false, so the full image is not shown.
                return false;
            }
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleDone(result);
        }

        protected void handleCancelled(Boolean result) {
            Log.i("ValmeRoAdapter", "ZoomImageLoadTask cancelled at position: " + position);
            ValmeRoMediaCell objectView = (ValmeRoMediaCell) zoomCells.get(position);
            if (objectView != null) {
                objectView.releaseImage();
            }
        }

        protected void handleDone(Boolean result) {
            Log.i("ValmeRoAdapter", "ZoomImageLoadTask done at position: " + position);
            ValmeRoMediaCell objectView = (ValmeRoMediaCell) zoomCells.get(position);
            if (objectView != null) {
                // Only a true result shows the full image; a false one leaves the placeholder in
                // place.
                if (result) {
                    objectView.showFullImage();
                }
            }
        }
    }
}
