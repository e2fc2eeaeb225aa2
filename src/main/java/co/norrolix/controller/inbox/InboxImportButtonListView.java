/*
 * Hosts a horizontal RecyclerView of album import buttons and reports where on screen an album's
 * image sits. The RecyclerView and its layout manager are found and set up in onFinishInflate, so
 * the other methods depend on inflation having finished. getAlbumRect turns an album tag into an
 * index through the app's album manager. Inside the range isAlbumVisible accepts, it measures that
 * album's image. Otherwise it measures the first or last holder's image and shifts the result
 * sideways.
 */
package co.norrolix.controller.inbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.norrolix.R;
import co.norrolix.app.App;

public class InboxImportButtonListView extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public InboxImportButtonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires a child with this id in the inflated layout; fixed size tells RecyclerView that
        // adapter changes do not alter its own size.
        recyclerView = (RecyclerView) findViewById(R.id.inbox_import_button_list_container);
        recyclerView.setHasFixedSize(true);
        // 0: horizontal orientation
        layoutManager = new LinearLayoutManager(getContext(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(ImportButtonAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * True when the index lies between the values g and h return, inclusive at both ends.
     */
    public boolean isAlbumVisible(int albumIndex) {
        int first = layoutManager.g();
        int last = layoutManager.h();
        return first <= albumIndex && albumIndex <= last;
    }

    public boolean scrollToAlbum(int albumIndex) {
        // Negative indexes, such as -1, are refused without touching the list.
        if (albumIndex >= 0) {
            recyclerView.a(albumIndex);
            return true;
        } else {
            return false;
        }
    }

    protected int getFirstVisibleAlbumIndex() {
        return layoutManager.g();
    }

    protected int getLastVisibleAlbumIndex() {
        return layoutManager.h();
    }

    protected AlbumViewHolder getHolderAt(int index) {

        // -1 yields null at once; any other index for which b returns null also yields null.
        if (index == -1) {
            return null;

        } else {
            View albumView = layoutManager.b(index);
            if (albumView != null) {
                return (AlbumViewHolder) recyclerView.a(albumView);
            } else {
                return null;
            }
        }
    }

    protected AlbumViewHolder getFirstVisibleHolder() {
        int first = layoutManager.g();
        View albumView = layoutManager.b(first);
        return (AlbumViewHolder) recyclerView.a(albumView);
    }

    protected AlbumViewHolder getLastVisibleHolder() {
        int last = layoutManager.h();
        View albumView = layoutManager.b(last);
        return (AlbumViewHolder) recyclerView.a(albumView);
    }
    
    /**
     * The result is in screen coordinates. Example: when the album lies before the first one,
     * whose image spans left 40 to right 240, the result spans -60 to 140 with the same top and
     * bottom.
     */
    public Rect getAlbumRect(String albumTag) {

        int index = App.getAlbumManager().getAlbumIndex(albumTag);
        AlbumViewHolder holder = null;
        Rect rect = null;

        // Fetched before the range test, but used only in the first branch.
        holder = getHolderAt(index);

        if (isAlbumVisible(index)) {
            rect = getImageRect(holder.a.findViewById(R.id.inbox_action_item_image_view));

        } else if (index < getFirstVisibleAlbumIndex()) {
            // Album is scrolled off to the left: place the rect just before the first visible one
            rect = getImageRect(this.getFirstVisibleHolder().a.findViewById(R.id.inbox_action_item_image_view));
            rect.left -= 100;
            rect.right -= 100;

        } else {
            // Album is scrolled off to the right: place the rect just after the last visible one
            rect = getImageRect(this.getLastVisibleHolder().a.findViewById(R.id.inbox_action_item_image_view));
            rect.left += 100;
            rect.right += 100;
        }

        return rect;
    }

    /**
     * Builds the rect from the on-screen position of the view's top-left corner plus its width and
     * height. findViewById also matches the root itself when it carries the id, as the views
     * passed in here do.
     */
    private Rect getImageRect(View rootView) {
        View imageView = rootView.findViewById(R.id.inbox_action_item_image_view);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        Rect rect = new Rect();
        rect.top = y;
        rect.left = x;
        rect.bottom = y + imageView.getHeight();
        rect.right = x + imageView.getWidth();
        return rect;
    }
}
