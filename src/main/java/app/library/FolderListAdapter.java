/*
 * Feeds a list view with one row per folder, plus one trailing add row, built from the
 * HomePresenter's feed. reload() copies the feed into FolderItem objects and notifies the view.
 * getCount, getItemViewType and getView then read that copy and treat the position past the last
 * folder as the add row. Folder rows show the count, a title and two indicators, and pass taps to
 * the FolderClickListener with the row's position and folder.
 */
package app.library;

import listener.ClickHandler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.norrolix.R;
import app.tasks.Folder;
import app.home.HomePresenter;
import app.media.Bucket;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FolderClickListener listener;
    /**
     * Source of the feed and of the per-folder prompt check; it is consulted both when reload()
     * builds the items and when each row is bound.
     */
    private final HomePresenter taskRepository;

    /**
     * Null until the first reload() that finds a feed; getCount reports 0 while it is null, so no
     * row is requested before then.
     */
    private List<FolderItem> folders;

    public FolderListAdapter(
            final LayoutInflater inflater,
            final HomePresenter taskRepository,
            final FolderClickListener listener
    ) {
        this.taskRepository = taskRepository;
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (this.folders == null) {
            return 0;
        }
        // One extra row for the add item
        return this.folders.size() + 1;
    }

    /**
     * Returns null for every position; row data reaches the listener through the click handler set
     * in getFolderView instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two layouts, folder and add row, so a recycled view is only handed back to a row of the same
     * kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the folder count is the add row; with 3 folders getCount is 4,
        // and position 3 gets type 1.
        if (this.folders.size() <= position) {
            return 1; //  Add item
        }
        return 0;  // Folder item
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same test as getItemViewType, so the layout inflated here always matches the
        // type reported for the position.
        if (this.folders.size() <= position) {
            return getAddFolderView(position, convertView, parent);
        }

        final FolderItem folderItem = this.folders.get(position);
        return getFolderView(folderItem, position, convertView, parent);
    }

    private View getFolderView(FolderItem folderItem, final int position, View convertView, ViewGroup parent) {
        // A recycled view here already has the item_folder layout, because the add row's views are
        // kept under a separate view type.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_folder, parent, false);
        }
        final ImageView iconView = convertView.findViewById(R.id.image_icon);
        final TextView titleView = convertView.findViewById(R.id.text_title);
        final ImageView premiumView = convertView.findViewById(R.id.image_premium);
        final ImageView checkedView = convertView.findViewById(R.id.image_checked);
        final TextView countView = convertView.findViewById(R.id.text_count);

        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.ic_folder_white_24dp);
        // Only PRIVATE_FOLDER albums with a non-null bucket set the title. In every other case the
        // title is left empty.
        titleView.setText("");
        switch (folderItem.getFolder().getCollectionKey().getType()) {
            case PRIVATE_FOLDER:
                final Bucket bucket = folderItem.getFolder().getCollectionKey().getBucket();
                if (bucket != null) {
                    titleView.setText(bucket.getPath());
                }
                break;
        }
        // The premium indicator is asked of the presenter at bind time, while the checked mark
        // below uses the flag stored by reload().
        if (this.taskRepository.shouldShowFolderPrompt(folderItem.getFolder())) {
            premiumView.setVisibility(View.VISIBLE);
        } else {
            premiumView.setVisibility(View.GONE);
        }

        if (folderItem.isChecked()) {
            checkedView.setVisibility(View.VISIBLE);
        }
        else {
            checkedView.setVisibility(View.GONE);
        }

        // Appending an empty string turns the numeric count into its decimal text.
        countView.setText(folderItem.getFolder().getCount() + "");
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and folder rather than the ones it showed before.
        convertView.setOnClickListener(
            new ClickHandler() {
                @Override
                public void handleClick(View v) {
                    listener.onFolderClick(
                        position,
                        folderItem.getFolder()
                    );
                }
            });

        return convertView;
    }

    private View getAddFolderView(final int position, View convertView, ViewGroup parent) {
        // Nothing is bound; the add row is shown exactly as inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add, parent, false);
        }
        return convertView;
    }

    public void reload() {
        // Without a feed the previous list, or null, is kept and no change is announced.
        if (!this.taskRepository.hasFeed()) {
            return;
        }

        final List<FolderItem> folders = new ArrayList<>();
        final List<Folder> folderList = this.taskRepository.getFeedItems();
        for (final Folder folder : folderList) {
            // The checked flag is the presenter's folder prompt answer at this moment; it stays
            // fixed until the next reload().
            final boolean isChecked = this.taskRepository.shouldShowFolderPrompt(folder);
            final FolderItem folderItem = new FolderItem(folder, isChecked);
            folders.add(folderItem);
        }

        // The finished list replaces the old one in a single assignment before
        // notifyDataSetChanged, so the view never reads a partly built list.
        this.folders = folders;

        notifyDataSetChanged();
    }
}
