package app.library;

import items.Album;

/**
 * Pairs an album with whether its check mark shows. AlbumListAdapter.refresh always passes false.
 */
public class AlbumListItem {
    private final Album album;
    private final boolean selected;

    public AlbumListItem(Album album, boolean selected) {
        this.album = album;
        this.selected = selected;
    }

    public Album getAlbum() {
        return this.album;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
