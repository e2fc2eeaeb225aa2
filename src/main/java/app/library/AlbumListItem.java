/*
 * Pairs an AlbumTask with a fixed selected flag, which AlbumListAdapter reads to show or hide a
 * row's check mark.
 */
package app.library;

import app.tasks.AlbumTask;

public class AlbumListItem {
    private final AlbumTask album;
    private final boolean selected;

    public AlbumListItem(AlbumTask album, boolean selected) {
        this.album = album;
        this.selected = selected;
    }

    public AlbumTask getAlbum() {
        return this.album;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
