/*
 * Recycler adapter that lists the interactor's selection of albums as move targets, followed by
 * one extra "new album" row. The item count and every bind read the selection set from the
 * interactor at call time, so the adapter holds no copy and has to be notified when the set
 * changes. A click on an album row goes to the item listener, and a click on the extra row goes to
 * the button listener. Buckets the interactor rejects as targets are dimmed and made unclickable.
 */
package co.norrolix.ui.organize;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.ClickHandler;
import app.media.Bucket;
import app.media.BucketList;
import app.organize.model.InboxOrganizeInteractor;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class OrganizeAdapter extends RecyclerView.Adapter {

    private OrganizeViewHolder.ItemActionListener itemListener;
    private OrganizeViewHolder.ViewClickListener buttonListener;
    private InboxOrganizeInteractor organizeModel;
    private LayoutInflater inflater;

    public OrganizeAdapter(
            LayoutInflater inflater,
            InboxOrganizeInteractor organizeModel,
            OrganizeViewHolder.ItemActionListener itemListener,
            OrganizeViewHolder.ViewClickListener buttonListener
    ) {
        super();
        this.inflater = inflater;
        this.itemListener = itemListener;
        this.buttonListener = buttonListener;
        this.organizeModel = organizeModel;
    }

    public void bindViewHolder(OrganizeViewHolder holder, int position) {

        // Rows are recycled, so the branches below set alpha, the click listener and count
        // visibility on every bind instead of relying on the previous binding.
        TextView titleView = holder.itemView.findViewById(
                ViewIds.albumTitle);
        BucketList selectionSet = organizeModel.getSelectionSet();

        // Bind view holder for new album button
        if (position == selectionSet.size()) {
            TextView countView = holder.itemView.findViewById(
                    ViewIds.albumCount);
            countView.setVisibility(View.INVISIBLE);
            holder.itemView.setAlpha(0.5f);
            titleView.setText(StringIds.newAlbumButton);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonListener.onViewClick(v);
                }
            });
            return;
        }

        final Bucket bucket = selectionSet.get(position);
        int imgCount = organizeModel.countInAlbum(bucket);
        holder.bind(position, bucket);
        holder.itemView.setAlpha(1.0f);

        titleView.setText(bucket.getPath());

        // Rejected targets keep their title and count but are dimmed to 0.6 and lose their
        // listener, so a tap on them does nothing.
        if (!organizeModel.isValidTarget(bucket)) {
            holder.itemView.setAlpha(0.6f);
            holder.itemView.setClickable(false);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setAlpha(1.0f);
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new ClickHandler() {
                @Override
                public void handleClick(View view) {
                    Log.i("InboxImportBtnLAdapter", "inbox import button click");
                    itemListener.onItemClick(bucket);
                }
            });
        }

        TextView countView = holder.itemView.findViewById(
                ViewIds.albumCount);
        // A zero count hides the label instead of showing "0".
        if (imgCount == 0) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // Appending "" makes a String, so setText shows the number instead of treating the int
            // as a string resource id.
            countView.setText(imgCount + "");
        }
    }

    @Override
    public OrganizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                LayoutIds.organizeAlbumItem,
                parent,
                false);
        return new OrganizeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Without a current query the list is empty, and even the new-album row is not shown.
        if (!organizeModel.hasCurrentQuery()) {
            return 0;
        }
        // + 1 to account for the "new album" button
        return organizeModel.getSelectionSet().size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrganizeViewHolder) holder, position);
    }

    /**
     * Rebinds the chosen album's row so its count shows the item just moved into it.
     */
    public void selectIndex(int position) {
        // Only tells the list that this row changed; the new count must already be in the
        // interactor, because the rebind reads it from there.
        notifyItemChanged(position);
    }
}
