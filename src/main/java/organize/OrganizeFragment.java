/*
 * The albums tab builds its presenter and list adapter each time its view is created. It attaches
 * to the presenter only while resumed, and reloads the feed on every resume. When the presenter
 * reports changed data, the adapter is refreshed on the UI thread, and tapping a row hands that
 * album's bucket to the host activity.
 */
package organize;

import android.widget.ListView;

import app.home.HomePresenter;
import app.library.AlbumListAdapter;
import app.media.Bucket;
import co.norrolix.app.App;
import fragments.BaseFragment;
import res.LayoutIds;
import res.ViewIds;

/**
 * The albums tab: the albums with their counts; a tap opens the album, the add button the
 * album menu. Reloaded after an album is created.
 */
public class OrganizeFragment extends BaseFragment implements app.home.HomeView {

    private HomePresenter albums;
    private AlbumListAdapter adapter;

    public OrganizeFragment() {
        super(LayoutIds.albumsFragment);
    }

    @Override
    public void onViewReady() {
        // The fragment lifecycle runs this, via onViewCreated, before onResume, so albums and
        // adapter are set by the time onResume uses them.
        this.albums = App.createHomePresenter(requireContext());
        // The row position is ignored, and only the album's collection key bucket is passed on.
        this.adapter = new AlbumListAdapter(requireContext(), getLayoutInflater(), this.albums, (position, album) -> openAlbum(album.getCollectionKey().getBucket()));
        ((ListView) getRootView().findViewById(ViewIds.albumsTabList)).setAdapter(this.adapter);
        getRootView().findViewById(ViewIds.albumsAddButton).setOnClickListener(view -> getHostActivity().openAlbumsMenu());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.albums.attachView(this);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching while paused means data-changed calls stop reaching this fragment until the
        // next onResume.
        this.albums.detach();
    }

    public void reload() {
        this.albums.loadFeed();
        this.adapter.refresh();
    }

    private void openAlbum(Bucket bucket) {
        getHostActivity().openAlbum(bucket);
    }

    @Override
    public void onHomeDataChanged() {
        // Posted to the UI thread because the presenter may report from another thread.
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> this.adapter.refresh());
    }
}
