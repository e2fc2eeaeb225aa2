package app.library;

import app.media.CollectionKey;
import fragments.BaseFragment;
import app.home.HomeFilter;
import home.HomeInteractorListener;
import app.home.HomePresenter;
import items.Album;
import items.Folder;
import items.Task2;
import res.LayoutIds;

import android.util.Log;

import co.norrolix.app.App;

/**
 * Home screen with camera, albums and more tabs. Each tab is backed by a list adapter over the
 * same HomePresenter.
 */
public class HomeFragment extends BaseFragment implements HomeInteractorListener, HomeListener {
    private HomePresenter homeInteractor;
    private LibraryAlbumListAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;
    private FolderListAdapter moreAdapter;

    // View Components
    private HomeView homeView;

    public HomeFragment() {
        super(LayoutIds.fragment_home);
    }

    /**
     * Detaches from the presenter. c3 attaches it again.
     */
    @Override
    public void X2() {
        super.X2();
        this.homeInteractor.detachView();
    }

    @Override
    public void c3() {
        super.c3();
        this.homeInteractor.attachView(this);
        this.homeInteractor.loadFeed();
        this.refreshView();
    }

    /**
     * homeView is built before the adapters it receives. homeInteractor must be assigned before
     * the adapters are given it. The saved filter then picks the starting tab.
     */
    @Override
    public void e3() {
        super.e3();
        this.homeView = new HomeView(this);
        this.homeInteractor = App.getTaskRunner(K3());
        this.homeInteractor.loadFeed();
        this.photoAdapter = new LibraryAlbumListAdapter(
                K3(),
                Z0(),
                this.homeInteractor,
                new PhotoClickListener() {
                    @Override
                    public void onPhotoClick(int position, Task2 item) {
                        handlePhotoClick(HomeFragment.this, item);
                    }
                });
        this.albumAdapter = new AlbumListAdapter(
                K3(),
                Z0(),
                this.homeInteractor,
                new AlbumClickListener() {
                    @Override
                    public void onAlbumClick(int position, Album item) {
                        handleAlbumClick(HomeFragment.this, item);
                    }
                });
        this.moreAdapter = new FolderListAdapter(
                Z0(),
                this.homeInteractor,
                new FolderClickListener() {
                    @Override
                    public void onFolderClick(int position, Folder item) {
                        handleCollectionClick(HomeFragment.this, item);
                    }
                });
        this.homeView.setPhotoAdapter(this.photoAdapter);
        this.homeView.setAlbumAdapter(this.albumAdapter);
        this.homeView.setMoreAdapter(this.moreAdapter);
        HomeFilter filter = this.homeInteractor.getFilter();

        // NONE falls through to CAMERA, so the camera tab is the default.
        switch (filter) {
            case NONE:
            case CAMERA:
                this.homeView.showCameraTab();
                break;
            case ALBUMS:
                this.homeView.showAlbumsTab();
                break;
            case MORE:
                this.homeView.showMoreTab();
        }
    }

    /**
     * While the gallery is not ready the request only logs a warning. The user sees nothing.
     */
    public void showItem(CollectionKey collection) {
        if (!this.homeInteractor.isGalleryReady()) {
            Log.w("ui.HomeFragment", "OrganizeActivityPresentWhenGalleryNotReady");
            return;
        }

        this.getHostActivity().presentOrganize(collection);
    }

    public void showEmptyState() {
        this.getHostActivity().showPrompt();
    }

    /**
     * With a feed the content view is shown and all three adapters reloaded. Without one it is
     * only hidden.
     */
    public void refreshView() {
        if (!this.homeInteractor.hasFeed()) {
            this.homeView.hideProgress();
        } else {
            this.homeView.showProgress();
            this.updateBadges();
        }
    }

    @Override
    public void onCameraTab() {
        this.homeInteractor.setFilter(HomeFilter.CAMERA);
        this.homeView.showCameraTab();
    }

    @Override
    public void onAlbumsTab() {
        this.homeInteractor.setFilter(HomeFilter.ALBUMS);
        this.homeView.showAlbumsTab();
    }

    @Override
    public void onMoreTab() {
        this.homeInteractor.setFilter(HomeFilter.MORE);
        this.homeView.showMoreTab();
    }

    /**
     * The presenter may call this from any thread. View work is posted through runOnUiThread.
     */
    @Override
    public void onHomeDataChanged() {
        HomeFragment self = this;
        this.J3().runOnUiThread(() -> self.onDataRefresh());
    }

    private void onDataRefresh() {
        Log.i("ui.HomeFragment", "onHomeInteractor_dataRefresh");
        this.refreshView();
    }

    /**
     * getCount > 1 leaves room for an extra row. For AlbumListAdapter that is its footer: 2 albums
     * give a count of 3 and the list shows, while no albums give 1 and the empty view shows.
     */
    private void updateBadges() {
        this.photoAdapter.reload();
        this.albumAdapter.refresh();
        this.moreAdapter.reload();

        this.homeView.setPhotosEmpty(this.photoAdapter.getCount() > 1);
        this.homeView.setAlbumsEmpty(this.albumAdapter.getCount() > 1);
        this.homeView.setMoreEmpty(this.moreAdapter.getCount() > 1);
    }

    /**
     * Static bridges let the anonymous click listeners reach the private open methods.
     */
    static void handlePhotoClick(HomeFragment homeFragment, Task2 item) {
        homeFragment.openPhotoItem(item);
    }

    static void handleAlbumClick(HomeFragment homeFragment, Album item) {
        homeFragment.openAlbum(item);
    }

    static void handleCollectionClick(HomeFragment homeFragment, Folder item) {
        homeFragment.openCollection(item);
    }

    /**
     * When the presenter asks for the monthly prompt, it replaces opening the item.
     */
    private void openPhotoItem(Task2 item) {
        if (this.homeInteractor.shouldShowMonthlyPrompt(item)) {
            this.showEmptyState();
        } else {
            this.showItem(item.getKey());
        }
    }

    private void openAlbum(Album item) {
        this.showItem(item.getKey());
    }

    /**
     * When the presenter asks for the folder prompt, it replaces opening the folder.
     */
    private void openCollection(Folder item) {
        if (this.homeInteractor.shouldShowFolderPrompt(item)) {
            this.showEmptyState();
        } else {
            this.showItem(item.getKey());
        }
    }
}
