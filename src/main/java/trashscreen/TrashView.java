/*
 * Fills the trash screen's grid and status line from a presenter's selection, and sends the
 * screen's taps back to that presenter. The activity's layout must already be set when the
 * constructor looks up the grid. setPresenter must follow before the grid can show anything, since
 * it installs both the button listeners and the adapter. The adapter holds no data of its own and
 * reads the selection again on each call, so after a toggle the status methods call
 * notifyDataSetChanged to redraw the marks.
 */
package trashscreen;

import android.app.Activity;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import app.media.MediaItem;
import co.norrolix.ui.component.MediaThumbnailView;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * The trash screen's views: the trashed items, with the selected ones marked, the selection
 * count and the recover and delete buttons.
 */
public class TrashView {

    private final Activity activity;
    private final GridView grid;
    private TrashPresenter presenter;

    public TrashView(Activity activity) {
        this.activity = activity;
        this.grid = activity.findViewById(ViewIds.trashGrid);
    }

    public void setPresenter(TrashPresenter presenter) {
        this.presenter = presenter;
        this.activity.findViewById(ViewIds.trashCancel).setOnClickListener(v -> presenter.onCancelTapped());
        this.activity.findViewById(ViewIds.trashRecover).setOnClickListener(v -> presenter.onRecoverTapped());
        this.activity.findViewById(ViewIds.trashDelete).setOnClickListener(v -> presenter.onDeleteTapped());
        this.grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return presenter.getSelection().getTotalCount();
            }

            @Override
            public Object getItem(int position) {
                return presenter.getSelection().getItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MediaThumbnailView cell = (MediaThumbnailView) convertView;
                if (cell == null) {
                    // Cells are square and sized from the grid's column width only when first
                    // inflated; recycled cells keep that size.
                    int side = ((GridView) parent).getColumnWidth();
                    cell = (MediaThumbnailView) activity.getLayoutInflater().inflate(LayoutIds.z, parent, false);
                    cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    cell.setGridSizePx(new Size(side, side));
                }
                MediaItem item = (MediaItem) getItem(position);
                cell.bindAsset(item);
                // The overlay covers items that are not selected, so selected ones show plainly.
                cell.setOverlayVisible(!presenter.getSelection().isSelected(item));
                // Set on every bind, because a recycled cell may have shown a different item
                // before.
                cell.setOnClickListener(v -> presenter.onItemTapped(item));
                return cell;
            }
        });
    }

    private void show(int id, boolean shown) {
        this.activity.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void setStatus(String text) {
        ((TextView) this.activity.findViewById(ViewIds.trashStatus)).setText(text);
    }

    public void showEmptyState() {
        setStatus(this.activity.getString(StringIds.trashEmpty));
    }

    /**
     * Also redraws the grid, so the cell overlays follow the latest toggle.
     */
    public void showNoSelectionState() {
        setStatus(this.activity.getString(StringIds.trashNoSelection));
        ((BaseAdapter) this.grid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Formats the count into the status text and redraws the grid so the marks match it.
     */
    public void showSelectionCount(int count) {
        setStatus(this.activity.getString(StringIds.trashSelectionCount, count));
        ((BaseAdapter) this.grid.getAdapter()).notifyDataSetChanged();
    }

    public void hideSelectionActions() {
        show(ViewIds.trashActions, false);
    }

    public void hideActionBar() {
        show(ViewIds.trashActions, false);
    }

    public void showSelectionActions(int count) {
        show(ViewIds.trashActions, true);
    }
}
