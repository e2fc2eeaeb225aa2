/*
 * View holder for one album row of the organize list, remembering the position and bucket last
 * bound; its listener interfaces let the adapter report a click on an album row or on the
 * new-album row.
 */
package co.norrolix.ui.organize;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.Bucket;

public class OrganizeViewHolder extends RecyclerView.ViewHolder {

    private int position;
    private Bucket item;

    public OrganizeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, Bucket item) {
        this.position = position;
        this.item = item;
    }

    public interface ViewClickListener {
        void onViewClick(View v);
    }

    public interface ItemActionListener {
        void onItemClick(Bucket item);
    }
}
