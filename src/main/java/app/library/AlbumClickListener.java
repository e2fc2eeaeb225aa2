package app.library;

import items.Album;

/**
 * Receives the tapped row's position and its Album.
 */
public interface AlbumClickListener {
    void onAlbumClick(int position, Album item);
}
