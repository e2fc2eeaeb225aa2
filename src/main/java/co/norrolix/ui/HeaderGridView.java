package co.norrolix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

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

    /**
     * The override of setClipChildren below ignores every call, so this super call is the only
     * place the value is set.
     */
    private void initClipping() {
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // The column count is only reliable after measuring, so it is pushed to the wrapping
        // adapter on every pass.
        if (adapter != null && adapter instanceof HeaderGridAdapter)
            ((HeaderGridAdapter) adapter).setNumColumns(getNumColumns());
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignore, since we control the value of clipChildren
    }

    /**
     * Headers must be added before a plain adapter is set. Otherwise this throws.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Refuse to add once a plain adapter has been set.
        ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderGridAdapter)) {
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
        // Without headers the adapter is set unwrapped, and any later addHeaderView call will
        // throw.
        if (headers.size() > 0) {
            HeaderGridAdapter headerGridAdapter = new HeaderGridAdapter(headers, adapter);
            int nColumns = getNumColumns();
            // Only counts above one are passed here. onMeasure supplies the measured count
            // afterwards.
            if (nColumns > 1) {
                headerGridAdapter.setNumColumns(nColumns);
            }
            super.setAdapter(headerGridAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }
}
