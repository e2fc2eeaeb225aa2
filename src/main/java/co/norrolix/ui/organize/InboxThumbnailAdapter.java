/*
 * Feeds a GridView with square MediaThumbnailView cells whose assets come from an
 * InboxOrganizeInteractor, and marks the cell at the interactor's current index as selected.
 * getView binds each cell and installs a click handler. The handler moves the selected style from
 * the last selected cell to the clicked one, then reports the position to the
 * OnThumbnailClickListener. The adapter keeps only that last selected cell as its own state.
 */
package co.norrolix.ui.organize;

import res.LayoutIds;

import android.content.Context;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.media.MediaItem;
import app.organize.model.InboxOrganizeInteractor;

import co.norrolix.ui.component.MediaThumbnailView;

public class InboxThumbnailAdapter extends BaseAdapter {
    private Context context;
    private OnThumbnailClickListener clickListener;
    private InboxOrganizeInteractor mediaSource;
    /**
     * Cell drawn with the selected style, set both when binding the current index and on click, so
     * that the next click can restore its overlay style.
     */
    private MediaThumbnailView selectedView = null;

    public InboxThumbnailAdapter(Context context, InboxOrganizeInteractor mediaSource, OnThumbnailClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.mediaSource = mediaSource;
    }

    @Override
    public int getCount() {
        // With no current query the grid reports zero items, so getAssetAt is never reached.
        if (mediaSource.hasCurrentQuery() == false)
            return 0;
        return mediaSource.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; getView reads assets straight from the interactor by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // builds or reuses a square thumbnail sized to the grid column
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v("InboxThumbnailGridAdt", "getView(" + position + ")");
        MediaThumbnailView thumbnail;
        if (convertView == null) {
            // The parent is cast to GridView, so the adapter must be attached to one. A new cell
            // is sized one column width square, and recycled cells keep the size they got here.
            GridView grid = (GridView) parent;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            thumbnail = (MediaThumbnailView) inflater.inflate(LayoutIds.THUMBNAIL_ITEM, parent, false);
            thumbnail.setLayoutParams(new AbsListView.LayoutParams(grid.getColumnWidth(), grid.getColumnWidth()));
            thumbnail.setGridSizePx(new Size(grid.getColumnWidth(), grid.getColumnWidth()));
        } else {
            thumbnail = (MediaThumbnailView) convertView;
        }

        MediaItem asset = mediaSource.getAssetAt(position);
        thumbnail.bindAsset(asset);
        if (position == mediaSource.getCurrentIndex()) {
            selectedView = thumbnail;
            thumbnail.setSelectedStyle();
        } else {
            thumbnail.setOverlayStyle();
        }

        thumbnail.setDuration(asset.getInfo().getDuration());
        thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedView != null) {
                    Log.i("InboxThumbnailGridAdt", "configuring previously selected view unselected");
                    selectedView.setOverlayStyle();
                }
                ((MediaThumbnailView)v).setSelectedStyle();
                selectedView = (MediaThumbnailView) v;
                clickListener.onThumbnailClick(v, position);
            }
        });

        return thumbnail;
    }
}
