/*
 * Horizontal RecyclerView of album buttons that reports an on-screen rectangle for a bucket's
 * import button. findImportTargetFrame gets an adapter position from the interactor. When that
 * position is visible, it returns the button's screen rectangle. Otherwise it takes the first or
 * last visible button's rectangle, shifted 100px toward the off-screen target. onFinishInflate
 * creates the layout manager, and setAdapter and setOrganizeInteractor must be called before
 * frames are requested.
 */
package co.norrolix.ui.organize;

import res.ViewIds;

import app.media.Bucket;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.organize.model.InboxOrganizeInteractor;

public class OrganizeSortButtonListView extends LinearLayout
{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private InboxOrganizeInteractor interactor;

    public OrganizeSortButtonListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        recyclerView =  findViewById(ViewIds.organize_sort_button_list);

        // A fixed size lets RecyclerView skip re-measuring itself when only the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);

        // Horizontal list of album buttons
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(OrganizeAdapter adapter)
    {
        recyclerView.setAdapter(adapter);
    }

    public void setOrganizeInteractor(@NonNull InboxOrganizeInteractor interactor)
    {
        this.interactor = interactor;
    }

    /**
     * Frames are in screen coordinates. For example, with positions 3 to 7 visible, target 1 gives
     * the first visible button's rectangle moved 100px left, and target 9 gives the last visible
     * button's moved 100px right.
     */
    public Rect findImportTargetFrame(Bucket bucket)
    {
        Log.d("ui.OrganizeSortButtonListView", "findImportTargetFrame()");

        // Get the index of the target bucket
        int targetIndex = interactor.countSelected(bucket);
        Log.d("ui.OrganizeSortButtonListView", "findImportTargetFrame() found album index: " + targetIndex);

        OrganizeViewHolder viewHolder = findImportButton(targetIndex);
        if (viewHolder == null) {
            Log.w("ui.OrganizeSortButtonListView", "findImportTargetFrame() could not find album import button at index: " + targetIndex);
        }

        // Shift applied to the fallback frame so it lies beyond the edge button, on the target's
        // side.
        int offsetPixels = 100;

        // Determine if the button is currently on the screen - if it is then return the frame
        if (isImportButtonVisible(targetIndex)) {
            View button = viewHolder.itemView.findViewById(ViewIds.organize_sort_button_import);

            return getImportButtonRect(button);
        }
        else {
            Rect nearbyFrame;
            // Otherwise return the frame of the nearest visible button, shifted towards the target
            if (targetIndex < getFirstVisibleAlbumIndex()) {
                nearbyFrame = getImportButtonRect(getFirstVisibleButton().itemView.findViewById(ViewIds.organize_sort_button_import));
                nearbyFrame.left -= offsetPixels;
                nearbyFrame.right -= offsetPixels;
            }
            else {
                nearbyFrame = getImportButtonRect(getLastVisibleButton().itemView.findViewById(ViewIds.organize_sort_button_import));
                nearbyFrame.left += offsetPixels;
                nearbyFrame.right += offsetPixels;
            }
            return nearbyFrame;
        }
    }

    protected int getFirstVisibleAlbumIndex()
    {
        return layoutManager.findFirstVisibleItemPosition();
    }

    protected int getLastVisibleAlbumIndex()
    {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Maps the layout manager's edge positions to their attached views and then to view holders.
     */
    protected OrganizeViewHolder getFirstVisibleButton()
    {
        View child = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        return (OrganizeViewHolder) recyclerView.getChildViewHolder(child);
    }

    protected OrganizeViewHolder getLastVisibleButton()
    {
        View child = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        return (OrganizeViewHolder) recyclerView.getChildViewHolder(child);
    }

    /**
     * Returns null for NO_POSITION, or for a position with no attached view, since
     * findViewByPosition sees only laid-out children.
     */
    protected OrganizeViewHolder findImportButton(int index)
    {
        Log.d("ui.OrganizeSortButtonListView", "findImportButton(" + index + ")");

        if (index == RecyclerView.NO_POSITION) {
            Log.w("ui.OrganizeSortButtonListView", "findImportButton(-1)");
            return null;
        }

        View child = layoutManager.findViewByPosition(index);
        if (child == null) {
            Log.w("ui.OrganizeSortButtonListView", "child view found was null");
            return null;
        }

        return (OrganizeViewHolder) recyclerView.getChildViewHolder(child);
    }

    /**
     * Combines getLocationOnScreen with the button's current size; a 120x48 button at (300, 1500)
     * gives left 300, top 1500, right 420 and bottom 1548. The view passed in is searched again
     * for the import id, so it must be that button or contain it.
     */
    private Rect getImportButtonRect(View view)
    {
        View button = view.findViewById(ViewIds.organize_sort_button_import);
        final int[] location = new int[2];
        button.getLocationOnScreen(location);
        final int importButtonLeft = location[0];
        final int importButtonTop = location[1];
        Rect targetRect = new Rect();
        targetRect.top = importButtonTop;
        targetRect.left = importButtonLeft;
        targetRect.bottom = importButtonTop + button.getHeight();
        targetRect.right = importButtonLeft + button.getWidth();

        return targetRect;
    }

    /**
     * Negative indexes, including NO_POSITION, return false. Otherwise an animated scroll starts
     * and true is returned before the scroll finishes.
     */
    public boolean scrollToPosition(int index)
    {
        if (index < 0) {
            Log.d("ui.OrganizeSortButtonListView", "scrollToPosition(-1)");
            return false;
        }
        Log.d("ui.OrganizeSortButtonListView", "scrollToPosition(" + index + ")");
        recyclerView.smoothScrollToPosition(index);
        return true;
    }

    /**
     * Inclusive range check: first 2 and last 5 make positions 2 through 5 visible, and partly
     * visible items count because the layout manager's visible positions include them.
     */
    public boolean isImportButtonVisible(int position)
    {
        Log.d("ui.OrganizeSortButtonListView", "isImportButtonVisible(" + position + ")");

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        Log.v("ui.OrganizeSortButtonListView", "isImportButtonVisible(" + position + ") First visible position: " + firstVisible + ", Last visible position: " + lastVisible);

        return ((firstVisible <= position) && (position <= lastVisible));
    }
}
