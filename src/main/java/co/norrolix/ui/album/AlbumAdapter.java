/*
 * Grid adapter that shows one square thumbnail per album item, reading the count and each entry
 * from the item presenter and passing each tap back as a position to the supplied click listener.
 */
package co.norrolix.ui.album;

import res.LayoutIds;
import listener.ClickHandler;
import bucket.ItemPresenter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.media.MediaItem;

import co.norrolix.ui.component.MediaThumbnailView;

public class AlbumAdapter extends BaseAdapter {

  /*
    Class Attributes
   */
  public interface OnItemClickListener {
    void onItemClick(int index);
  }

  /*
    Instance Attributes
   */
  private final Context context;
  private ItemPresenter album;
  private final OnItemClickListener itemClickListener;

  /*
    Constructor
   */
  public AlbumAdapter(
      Context context, ItemPresenter album, OnItemClickListener itemClickListener) {
    this.context = context;
    this.album = album;
    this.itemClickListener = itemClickListener;
  }

  /*
    Public Interface
   */
  @Override
  public int getCount() {
    return this.album.getCount();
  }

  @Override
  public Object getItem(int position) {
    // getItem and getItemId return placeholders; cells are built from the presenter by position in
    // getView instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    MediaThumbnailView thumbView;
    // A recycled view is reused as is; only a new one gets its size from the grid's column width,
    // so 240 px columns give 240 by 240 cells.
    if (view == null) {
      GridView gridView = (GridView) parent;

      LayoutInflater inflater =
          (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      thumbView =
          (MediaThumbnailView) inflater.inflate(LayoutIds.z, parent, false);

      thumbView.setLayoutParams(
          new AbsListView.LayoutParams(gridView.getColumnWidth(), gridView.getColumnWidth()));

      int cellSize = gridView.getColumnWidth();
      thumbView.setGridSizePx(new Size(cellSize, cellSize));
    } else {
      thumbView = (MediaThumbnailView) view;
    }

    // Reset on every bind, since a recycled cell may have shown the overlay for another item.
    thumbView.setOverlayVisible(false);

    MediaItem entry = this.album.getEntry(position);
    thumbView.setDuration(entry.getInfo().getDuration());
    thumbView.bindAsset(entry);

    // A new click handler per bind captures this position, so a recycled view reports its current
    // item.
    thumbView.setOnClickListener(new ClickHandler() {
      @Override
      public void handleClick(View view) {
        AlbumAdapter.this.itemClickListener.onItemClick(position);
      }
    });

    return thumbView;
  }
}
