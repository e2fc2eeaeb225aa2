/*
 * Feeds the albums tab's list. refresh pulls the presenter's primary items, wraps each one as an
 * unselected AlbumListItem, swaps in the new list and notifies the ListView. The adapter reports
 * one extra row after the albums, a footer. It uses two view types so that recycled album rows and
 * footer rows never trade layouts. Album rows show the bucket path, a marker for removable volumes
 * and the album's count. Taps on a row go to the AlbumClickListener with that row's position and
 * AlbumTask.
 */
package app.library;

import app.tasks.AlbumTask;
import listener.ClickHandler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.Bucket;
import co.norrolix.app.App;
import app.home.HomePresenter;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private final Locale locale;
    private final HomePresenter repository;
    /**
     * Null until the first refresh that finds a feed; while null, getCount reports zero rows.
     */
    private List<AlbumListItem> items;
    private final LayoutInflater inflater;
    private final AlbumClickListener listener;

    public AlbumListAdapter(
            Context context,
            LayoutInflater inflater,
            HomePresenter repository,
            AlbumClickListener listener) {
        this.context = context;
        this.locale = App.getLocale(context);
        this.repository = repository;
        this.inflater = inflater;
        this.listener = listener;
    }

    public void refresh() {
        // Without a feed the previous list stays in place and no change notification is sent.
        if (!this.repository.hasFeed()) {
            return;
        }

        List<AlbumListItem> items = new ArrayList<>();
        List<AlbumTask> primaryItems = (List<AlbumTask>) this.repository.getPrimaryItems();

        for (AlbumTask item : primaryItems) {
            // Every row starts unselected, so bindAlbumView hides the check mark on all of them.
            items.add(new AlbumListItem(item, false));
        }

        // The list is built completely in a local variable before it replaces the field.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }

            // One row past the albums is the footer: three albums give a count of four, with
            // position 3 as the footer. HomeFragment relies on this and treats a count above one
            // as having albums.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions at or past the album count are the footer (type 1). Both types must stay
            // below getViewTypeCount so that recycled views are matched to the right layout.
            if (this.items.size() <= position) {
                return 1;
            }

            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            // Same boundary as getItemViewType, so a recycled footer view is never passed to
            // bindAlbumView.
            if (this.items.size() <= position) {
                return this.createFooterView(position, view, group);
            }

            return this.bindAlbumView(this.items.get(position), position, view, group);
        }

        private View bindAlbumView(AlbumListItem item, final int position, View view, ViewGroup group) {
            // A recycled view already holds the album row layout, because it came back with view
            // type 0.
            if (view == null) {
                view = this.inflater.inflate(LayoutIds.album_list_item, group, false);
            }

            ImageView iconView = (ImageView) view.findViewById(ViewIds.album_icon);
            TextView titleView = (TextView) view.findViewById(ViewIds.album_title);
            TextView countView = (TextView) view.findViewById(ViewIds.album_count);
            ImageView checkView = (ImageView) view.findViewById(ViewIds.album_check);
            ImageView removableView = (ImageView) view.findViewById(ViewIds.album_removable);
            Bucket bucket = item.getAlbum().getCollectionKey().getBucket();

            // A null bucket gets the placeholder title and an icon that is hidden but keeps its
            // space.
            if (bucket != null) {
                String title = bucket.getPath();
                titleView.setText(title);
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(DrawableIds.ic_album);
            } else {
                Log.w("LibraryAlbumListAdapter", "UnhandledHomeItemTitle");
                titleView.setText("Unknown");
                iconView.setVisibility(View.INVISIBLE);
            }

            // Each branch sets visibility explicitly, because a recycled view may still carry the
            // previous row's state.
            if (item.getAlbum().getCollectionKey().getVolume().isRemovable()) {
                removableView.setVisibility(View.VISIBLE);
            } else {
                removableView.setVisibility(View.INVISIBLE);
            }

            if (item.isSelected()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }

            // The count is turned into text by concatenation; passing the int alone to setText
            // would be read as a resource id.
            countView.setText(item.getAlbum().getCount() + "");
            // A new handler is attached on every bind, so a recycled view reports the position and
            // album of the row it now shows.
            view.setOnClickListener(new ClickHandler() {
                @Override
                public void handleClick(View button) {
                    listener.onAlbumClick(position, item.getAlbum());
                }
            });
            return view;
        }

        private View createFooterView(int position, View view, ViewGroup group) {
            // The footer holds no per-row data, so a recycled footer view is returned unchanged.
            if (view == null) {
                view = this.inflater.inflate(LayoutIds.album_list_footer, group, false);
            }

            return view;
        }
}
