/*
 * Holds the home screen's tab buttons, three panels, three lists with their empty views, and the
 * content view, all looked up once from the fragment's view when constructed. Button clicks go
 * through static helpers to private select methods, which restyle the buttons and notify the
 * HomeListener. HomeFragment then stores the filter and calls the matching public show*Tab method,
 * which restyles again and swaps the visible panel. Panels, lists and the content view are hidden
 * with INVISIBLE, so hidden parts keep their layout space.
 */
package app.library;

import listener.ClickHandler;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import res.ColorRes;
import res.DrawableIds;
import res.ViewIds;
import ui.ViewController;

public class HomeView extends ViewController {
    private final ListView photoList;
    private final ListView albumList;
    private final ListView moreList;
    private final View cameraPanel;
    private final View albumsPanel;
    private final View morePanel;
    private final Button cameraButton;
    private final Button albumsButton;
    private final Button moreButton;
    private final View progressView;
    private final View photoEmpty;
    private final View albumEmpty;
    private final View moreEmpty;
    private int selectedColor;
    private int unselectedColor;

    public HomeView(HomeFragment fragment) {
        // listener comes from ViewController; the select methods cast it to HomeListener, so the
        // fragment passed here must implement that interface, as HomeFragment does.
        this.listener = fragment;

        // Both tab text colors are resolved once with a null theme and reused by highlight and
        // unhighlight.
        this.selectedColor = fragment.getResources().getColor(ColorRes.tab_selected_text, null);
        this.unselectedColor = fragment.getResources().getColor(ColorRes.tab_unselected_text, null);

        // requireView throws if the fragment's view is not yet created, so construction must wait
        // until the view exists.
        this.cameraPanel = fragment.requireView().findViewById(ViewIds.camera_panel);
        this.albumsPanel = fragment.requireView().findViewById(ViewIds.albums_panel);
        this.morePanel = fragment.requireView().findViewById(ViewIds.more_panel);
        this.cameraButton = (Button) fragment.requireView().findViewById(ViewIds.camera_button);
        this.albumsButton = (Button) fragment.requireView().findViewById(ViewIds.albums_button);
        this.moreButton = (Button) fragment.requireView().findViewById(ViewIds.more_button);
        this.photoEmpty = fragment.requireView().findViewById(ViewIds.camera_empty);
        this.albumEmpty = fragment.requireView().findViewById(ViewIds.albums_empty);
        this.moreEmpty = fragment.requireView().findViewById(ViewIds.more_empty);
        this.photoList = (ListView) fragment.requireView().findViewById(ViewIds.camera_list);
        this.albumList = (ListView) fragment.requireView().findViewById(ViewIds.albums_list);
        this.moreList = (ListView) fragment.requireView().findViewById(ViewIds.more_list);
        // The view that showProgress and hideProgress toggle is the home content view.
        this.progressView = fragment.requireView().findViewById(ViewIds.home_content);
        // Each button routes through a static helper into the matching private select method.
        this.cameraButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View button) {
                HomeView.selectCameraTab(HomeView.this);
            }
        });
        this.albumsButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View button) {
                HomeView.selectAlbumsTab(HomeView.this);
            }
        });
        this.moreButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View button) {
                HomeView.selectMoreTab(HomeView.this);
            }
        });
    }

    public void setAlbumAdapter(AlbumListAdapter adapter) {
        this.albumList.setAdapter(adapter);
    }

    public void setPhotoAdapter(LibraryAlbumListAdapter adapter) {
        this.photoList.setAdapter(adapter);
    }

    public void setMoreAdapter(FolderListAdapter adapter) {
        this.moreList.setAdapter(adapter);
    }

    /**
     * Called by the fragment at startup and after a tab click; it sets all three button styles,
     * then leaves only the albums panel visible.
     */
    public void showAlbumsTab() {
        this.unhighlight(this.cameraButton);
        this.highlight(this.albumsButton);
        this.unhighlight(this.moreButton);
        this.showAlbumsPanel();
    }

    public void showCameraTab() {
        this.highlight(this.cameraButton);
        this.unhighlight(this.albumsButton);
        this.unhighlight(this.moreButton);
        this.showCameraPanel();
    }

    public void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.progressView.setVisibility(View.INVISIBLE);
    }

    public void showMoreTab() {
        this.unhighlight(this.cameraButton);
        this.unhighlight(this.albumsButton);
        this.highlight(this.moreButton);
        this.showMorePanel();
    }

    /**
     * true shows the list and hides its empty view, false does the reverse; HomeFragment passes
     * count > 1. setPhotosEmpty and setMoreEmpty follow the same rule.
     */
    public void setAlbumsEmpty(boolean notEmpty) {
        if (notEmpty) {
            this.albumList.setVisibility(View.VISIBLE);
            this.albumEmpty.setVisibility(View.INVISIBLE);
        } else {
            this.albumList.setVisibility(View.INVISIBLE);
            this.albumEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each show*Panel method leaves exactly one of the three panels visible.
     */
    public void showAlbumsPanel() {
        this.cameraPanel.setVisibility(View.INVISIBLE);
        this.albumsPanel.setVisibility(View.VISIBLE);
        this.morePanel.setVisibility(View.INVISIBLE);
    }

    public void setPhotosEmpty(boolean notEmpty) {
        if (notEmpty) {
            this.photoList.setVisibility(View.VISIBLE);
            this.photoEmpty.setVisibility(View.INVISIBLE);
        } else {
            this.photoList.setVisibility(View.INVISIBLE);
            this.photoEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void showCameraPanel() {
        this.cameraPanel.setVisibility(View.VISIBLE);
        this.albumsPanel.setVisibility(View.INVISIBLE);
        this.morePanel.setVisibility(View.INVISIBLE);
    }

    public void setMoreEmpty(boolean notEmpty) {
        if (notEmpty) {
            this.moreList.setVisibility(View.VISIBLE);
            this.moreEmpty.setVisibility(View.INVISIBLE);
        } else {
            this.moreList.setVisibility(View.INVISIBLE);
            this.moreEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void showMorePanel() {
        this.cameraPanel.setVisibility(View.INVISIBLE);
        this.albumsPanel.setVisibility(View.INVISIBLE);
        this.morePanel.setVisibility(View.VISIBLE);
    }

    static void selectAlbumsTab(HomeView view) {
        view.selectAlbums();
    }

    static void selectCameraTab(HomeView view) {
        view.selectCamera();
    }

    static void selectMoreTab(HomeView view) {
        view.selectMore();
    }

    /**
     * Only restyles the buttons; the panel changes when the listener calls back into
     * showAlbumsTab.
     */
    private void selectAlbums() {
        this.unhighlight(this.cameraButton);
        this.highlight(this.albumsButton);
        this.unhighlight(this.moreButton);

        // With no listener, a click changes the button styles but not the panel.
        if (this.listener != null) {
            ((HomeListener) this.listener).onAlbumsTab();
        }
    }

    private void selectCamera() {
        this.highlight(this.cameraButton);
        this.unhighlight(this.albumsButton);
        this.unhighlight(this.moreButton);

        if (this.listener != null) {
            ((HomeListener) this.listener).onCameraTab();
        }
    }

    private void selectMore() {
        this.unhighlight(this.cameraButton);
        this.unhighlight(this.albumsButton);
        this.highlight(this.moreButton);

        if (this.listener != null) {
            ((HomeListener) this.listener).onMoreTab();
        }
    }

    /**
     * highlight and unhighlight differ only in the background drawable and text color.
     */
    private void highlight(Button button) {
        button.setBackgroundResource(DrawableIds.tab_selected);
        button.setTextColor(this.selectedColor);
    }

    private void unhighlight(Button button) {
        button.setBackgroundResource(DrawableIds.tab_unselected);
        button.setTextColor(this.unselectedColor);
    }
}
