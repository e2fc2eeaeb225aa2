/*
 * A GridView that shows full-width header rows above the adapter's items. When headers exist,
 * setAdapter wraps the given adapter in HeaderGridAdapter. The wrapper shares the header list and
 * gives each header a row of cells: its HeaderContainer frame in the first cell and HeaderFiller
 * blanks in the rest. Each measure pass pushes the grid's column count into the wrapper. A header
 * added after a plain adapter has been set is refused.
 */
package co.norrolix.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

    /**
     * The same list object is handed to HeaderGridAdapter, so headers added after wrapping show up
     * once the wrapper is notified.
     */
    private ArrayList<HeaderEntry> headers = new ArrayList<HeaderEntry>();

    public HeaderGridView(Context context) {
        super(context);

        initClipping();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initClipping();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initClipping();
    }

    private void initClipping() {
        // Calls the superclass directly because this class's own setClipChildren does nothing.
        // With clipping off, a header frame as wide as the grid can draw past its single cell and
        // across the row.
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is read after super.onMeasure has settled it. setNumColumns notifies
        // only on a change, so repeated measures don't keep reloading the data.
        if (adapter != null && adapter instanceof HeaderGridAdapter)
            ((HeaderGridAdapter) adapter).setNumColumns(getNumColumns());
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignore, since we control the value of clipChildren
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Refuse to add once a plain adapter has been set.
        ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderGridAdapter)) {
            // A plain adapter is never rewrapped later, so a header added now could never appear.
            throw new IllegalStateException(
                    "Cannot addAsset header view to grid -- setAdapter has already been called.");
        }

        HeaderEntry headerEntry = new HeaderEntry();
        FrameLayout container = new HeaderContainer(this, getContext());
        container.addView(v);
        headerEntry.view = v;
        headerEntry.container = container;
        headerEntry.data = data;
        headerEntry.selectable = isSelectable;

        headers.add(headerEntry);

        // a header added after setAdapter() has to be announced to the wrapping adapter
        if (adapter != null) {
            ((HeaderGridAdapter) adapter).refreshHeaders();
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping happens only if headers exist at this moment. Otherwise the plain adapter is
        // set, and later addHeaderView calls throw.
        if (headers.size() > 0) {
            HeaderGridAdapter headerGridAdapter = new HeaderGridAdapter(headers, adapter);
            int nColumns = getNumColumns();
            // A count of 1 or less leaves the wrapper at its default of 1, and onMeasure passes
            // the real count later.
            if (nColumns > 1) {
                headerGridAdapter.setNumColumns(nColumns);
            }
            super.setAdapter(headerGridAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /** A header view, the full-width frame that holds it, and its row's data. */
    static class HeaderEntry {
        View view;
        FrameLayout container;
        Object data;
        boolean selectable;
    }

    /** Holds a header and measures it as wide as the whole grid, not one column. */
    static class HeaderContainer extends FrameLayout {
        private final GridView grid;

        HeaderContainer(GridView grid, Context context) {
            super(context);
            this.grid = grid;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's content width, padding excluded, replaces the cell's width while the cell
            // spec's mode is kept, so the header spans every column.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
    }

    /**
     * Puts each header in a row of its own ahead of the wrapped adapter's items: the header in the
     * row's first cell, the row's other cells left empty.
     */
    static class HeaderGridAdapter extends BaseAdapter {
        private final ArrayList<HeaderEntry> headers;
        private final ListAdapter adapter;
        private int numColumns = 1;

        HeaderGridAdapter(ArrayList<HeaderEntry> headers, ListAdapter adapter) {
            this.headers = headers;
            this.adapter = adapter;
            if (adapter != null) {
                // Forwards the wrapped adapter's change signals so the grid reloads through the
                // wrapper.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        void setNumColumns(int numColumns) {
            // Non-positive counts are ignored, and an unchanged count triggers no reload.
            if (numColumns > 0 && this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void refreshHeaders() {
            notifyDataSetChanged();
        }

        private int headerCells() {
            // Each header fills a whole row. For example, 2 headers in a 3-column grid take cells
            // 0 to 5, and the wrapped adapter's item 0 sits at position 6.
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                // Only a row's first cell carries the header's data. With 3 columns, position 3
                // gives 3 / 3, so header 1's data, while position 4 gives null.
                return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            // Header and filler cells all report id -1.
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                // Fillers are never enabled, and the header cell follows the flag given to
                // addHeaderView.
                return position % numColumns == 0 && headers.get(position / numColumns).selectable;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Adds one view type to the wrapped adapter's count, or 1 + 1 when there is none,
            // reserved for header rows.
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // Header frames and fillers share this last type, so a recycled view offered here
                // can be either kind, which getView checks.
                return getViewTypeCount() - 1;
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                HeaderEntry header = headers.get(position / numColumns);
                // Only the first cell returns the header's frame, the same object each time. The
                // other cells get a HeaderFiller, reused from convertView when possible and
                // repointed at this row's header.
                if (position % numColumns == 0) {
                    return header.container;
                }
                // The row's other cells stand empty, as tall as the header.
                View filler = convertView instanceof HeaderFiller ? convertView : new HeaderFiller(parent.getContext(), header.view);
                ((HeaderFiller) filler).header = header.view;
                return filler;
            }
            // Later positions map back to the wrapped adapter by subtracting the header cell
            // count.
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }

    /** An empty cell beside a header, as tall as the header. */
    static class HeaderFiller extends View {
        View header;

        HeaderFiller(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the cell's spec and height from the header's latest measured
            // height, so filler and header cells line up.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }
}
