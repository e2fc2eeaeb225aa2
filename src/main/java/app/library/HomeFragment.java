/*
 * Hosts the home screen's three tabbed lists and connects them to a HomePresenter that App
 * creates. onViewReady builds the HomeView, the presenter and the three adapters, then shows the
 * tab stored as the presenter's filter. onResume attaches the view and reloads; onPause detaches
 * it. Data-change callbacks move to the UI thread, where refreshView reloads the adapters and
 * switches each list against its empty view. Row taps pass through static handlers into open
 * methods, which may send the user to the subscription purchase screen instead of opening the
 * item.
 */
package app.library;

import app.media.CollectionKey;
import fragments.BaseFragment;
import app.home.HomeFilter;
import app.home.HomePresenter;
import app.tasks.AlbumTask;
import app.tasks.Folder;
import app.tasks.Task2;
import res.LayoutIds;

import android.util.Log;

import co.norrolix.app.App;

public class HomeFragment extends BaseFragment implements app.home.HomeView, HomeListener {
    private HomePresenter homeInteractor;
    private LibraryAlbumListAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;
    private FolderListAdapter moreAdapter;

    // View Components
    private HomeView homeView;

    public HomeFragment() {
        super(LayoutIds.fragment_home);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attachView in onResume, so the presenter is attached only while the fragment
        // is resumed.
        this.homeInteractor.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses homeInteractor and homeView, so onViewReady must already have run. The feed reloads
        // on every resume, and the view is then refreshed from the presenter's current state.
        this.homeInteractor.attachView(this);
        this.homeInteractor.loadFeed();
        this.refreshView();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // HomeView looks up its children through requireView, so it can only be built once the
        // fragment's view exists.
        this.homeView = new HomeView(this);
        this.homeInteractor = App.createHomePresenter(requireContext());
        // The feed load starts before the adapters exist; the album adapter reads data only later,
        // through updateBadges.
        this.homeInteractor.loadFeed();
        this.photoAdapter = new LibraryAlbumListAdapter(
                requireContext(),
                getLayoutInflater(),
                this.homeInteractor,
                new PhotoClickListener() {
                    @Override
                    public void onPhotoClick(int position, Task2 item) {
                        handlePhotoClick(HomeFragment.this, item);
                    }
                });
        this.albumAdapter = new AlbumListAdapter(
                requireContext(),
                getLayoutInflater(),
                this.homeInteractor,
                new AlbumClickListener() {
                    @Override
                    public void onAlbumClick(int position, AlbumTask item) {
                        handleAlbumClick(HomeFragment.this, item);
                    }
                });
        this.moreAdapter = new FolderListAdapter(
                getLayoutInflater(),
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

        // NONE falls back to the camera tab; a filter with no matching case leaves the tab styling
        // and panels untouched.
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

    public void showItem(CollectionKey collection) {
        // Opening organize needs a ready gallery; otherwise the tap is only logged and dropped.
        if (!this.homeInteractor.isGalleryReady()) {
            Log.w("ui.HomeFragment", "OrganizeActivityPresentWhenGalleryNotReady");
            return;
        }

        this.getHostActivity().openOrganize(collection);
    }

    public void showEmptyState() {
        this.getHostActivity().openSubscriptionPurchase();
    }

    public void refreshView() {
        // The home content view is visible only while the presenter has a feed, and only then are
        // the adapters reloaded.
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

    @Override
    public void onHomeDataChanged() {
        HomeFragment self = this;
        // runOnUiThread runs the refresh on the UI thread, where views must be updated.
        // requireActivity throws if the fragment is not attached when the callback arrives.
        this.requireActivity().runOnUiThread(() -> self.onDataRefresh());
    }

    private void onDataRefresh() {
        Log.i("ui.HomeFragment", "onHomeInteractor_dataRefresh");
        this.refreshView();
    }

    private void updateBadges() {
        // All three adapters reload before any count is read, so each empty check sees fresh data.
        this.photoAdapter.reload();
        this.albumAdapter.refresh();
        this.moreAdapter.reload();

        // Each setter takes true for "has rows". For the album list, getCount includes the footer,
        // so a count above one means at least one album: zero albums give a count of 1, which
        // shows the empty view.
        this.homeView.setPhotosEmpty(this.photoAdapter.getCount() > 1);
        this.homeView.setAlbumsEmpty(this.albumAdapter.getCount() > 1);
        this.homeView.setMoreEmpty(this.moreAdapter.getCount() > 1);
    }

    /**
     * Static bridges, called from the anonymous listeners passed to the adapters in onViewReady.
     */
    static void handlePhotoClick(HomeFragment homeFragment, Task2 item) {
        homeFragment.openPhotoItem(item);
    }

    static void handleAlbumClick(HomeFragment homeFragment, AlbumTask item) {
        homeFragment.openAlbum(item);
    }

    static void handleCollectionClick(HomeFragment homeFragment, Folder item) {
        homeFragment.openCollection(item);
    }

    private void openPhotoItem(Task2 item) {
        // Photos and folders can divert to the purchase screen first; albums always go straight to
        // showItem.
        if (this.homeInteractor.shouldShowMonthlyPrompt(item)) {
            this.showEmptyState();
        } else {
            this.showItem(item.getCollectionKey());
        }
    }

    private void openAlbum(AlbumTask item) {
        this.showItem(item.getCollectionKey());
    }

    private void openCollection(Folder item) {
        if (this.homeInteractor.shouldShowFolderPrompt(item)) {
            this.showEmptyState();
        } else {
            this.showItem(item.getCollectionKey());
        }
    }
}
