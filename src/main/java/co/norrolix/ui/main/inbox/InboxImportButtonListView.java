/*
 * Wraps a horizontal RecyclerView of album import buttons and reports where on screen a given
 * album's button image is. onFinishInflate must run first, because it looks up the RecyclerView
 * and attaches the layout manager that the other methods read. findImportTargetFrame maps an album
 * to its index in the gallery's album list. When isImportButtonVisible accepts that index, it
 * returns the button image's screen rectangle. Otherwise it returns the rectangle of the button at
 * the nearer end of the range, shifted 100 px further past that end.
 */
package co.norrolix.ui.main.inbox;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.norrolix.R;
import co.norrolix.app.App;

import gallery.AlbumRef;

public class InboxImportButtonListView extends LinearLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public InboxImportButtonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean scrollToPosition(int position) {
        // Negative positions, such as the -1 that an indexOf miss yields, are refused with false
        // before reaching the RecyclerView.
        if (position < 0) {
            Log.d("InboxImportBtnLView", "scrollToPosition(-1)");
            return false;
        }
        Log.d("InboxImportBtnLView", "scrollToPosition(" + position + ")");
        recyclerView.q1(position);
        return true;
    }

    public boolean isImportButtonVisible(int position) {
        Log.d("InboxImportBtnLView", "isImportButtonVisible(" + position + ")");
        int firstPosition = layoutManager.b2();
        int lastPosition = layoutManager.d2();
        Log.v("InboxImportBtnLView", "isImportButtonVisible(" + position + ") First visible position: " + firstPosition + ", Last visible position: " + lastPosition);
        // Both ends are inclusive: with bounds 3 and 6, positions 3 through 6 return true.
        if (firstPosition <= position && position <= lastPosition) {
            return true;
        } else {
            return false;
        }
    }

    protected ImportButtonViewHolder findImportButton(int position) {
        Log.d("InboxImportBtnLView", "findImportButton(" + position + ")");
        // -1 is what indexOf returns for an album missing from the list. Only that negative value
        // is screened here.
        if (position == -1) {
            Log.w("InboxImportBtnLView", "findImportButton(-1)");
            return null;
        }
        View childView = layoutManager.D(position);
        // A null child view leaves no view holder to return, so the caller gets null.
        if (childView == null) {
            Log.w("InboxImportBtnLView", "child view found was null");
            return null;
        }
        return (ImportButtonViewHolder)recyclerView.k0(childView);
    }

    protected int getFirstVisibleAlbumIndex() {
        return layoutManager.b2();
    }

    protected int getLastVisibleAlbumIndex() {
        return layoutManager.d2();
    }

    protected ImportButtonViewHolder findLastVisibleImportButton() {
        View lastChildView = layoutManager.D(layoutManager.d2());
        return (ImportButtonViewHolder)recyclerView.k0(lastChildView);
    }

    protected ImportButtonViewHolder findFirstVisibleImportButton() {
        View firstChildView = layoutManager.D(layoutManager.b2());
        return (ImportButtonViewHolder)recyclerView.k0(firstChildView);
    }

    public Rect findImportTargetFrame(AlbumRef albumRef) {
        Log.d("InboxImportBtnLView", "findImportTargetFrame()");
        // Albums are matched to buttons purely by their position in the gallery's album list.
        int albumIndex = App.getGallery().getAlbumList().indexOf(albumRef);
        Log.d("InboxImportBtnLView", "findImportTargetFrame() found album index: " + albumIndex);
        ImportButtonViewHolder importButton = findImportButton(albumIndex);
        if (importButton == null) {
            Log.w("InboxImportBtnLView", "findImportTargetFrame() could not find album import button at index: " + albumIndex);
        }
        if (isImportButtonVisible(albumIndex)) {
            View imageView = importButton.itemView.findViewById(R.id.inbox_action_item_image_view);
            return getButtonScreenRect(imageView);
        }
        // Off-screen albums get a frame shifted past the nearest visible button
        if (albumIndex < getFirstVisibleAlbumIndex()) {
            ImportButtonViewHolder firstImportButton = findFirstVisibleImportButton();
            View imageView = firstImportButton.itemView.findViewById(R.id.inbox_action_item_image_view);
            Rect buttonFrame = getButtonScreenRect(imageView);
            // For example, with bounds 3 to 6 and album index 1, the frame of the button at the
            // low end moves 100 px left.
            buttonFrame.left -= 100;
            buttonFrame.right -= 100;
            return buttonFrame;
        } else {
            ImportButtonViewHolder lastImportButton = findLastVisibleImportButton();
            View imageView = lastImportButton.itemView.findViewById(R.id.inbox_action_item_image_view);
            Rect buttonFrame = getButtonScreenRect(imageView);
            buttonFrame.left += 100;
            buttonFrame.right += 100;
            return buttonFrame;
        }
    }

    private Rect getButtonScreenRect(View buttonView) {
        // findViewById also matches the view itself when its id is the requested one. So this
        // works whether it is given the image view or one of its ancestors.
        View imageView = buttonView.findViewById(R.id.inbox_action_item_image_view);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        // Left and top are screen coordinates. Right and bottom add the view's current width and
        // height, so a view with zero size gives an empty rectangle.
        Rect rect = new Rect();
        rect.left = startX;
        rect.right = startX + imageView.getWidth();
        rect.top = startY;
        rect.bottom = startY + imageView.getHeight();
        return rect;
    }

    public void setAdapter(ImportButtonAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.inbox_import_button_list_container);
        recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so position 0 is the leftmost button.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }
}
