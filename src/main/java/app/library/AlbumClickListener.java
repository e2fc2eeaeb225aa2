/*
 * Callback that receives a tapped album row's position and its AlbumTask.
 */
package app.library;

import app.tasks.AlbumTask;

public interface AlbumClickListener {
    void onAlbumClick(int position, AlbumTask item);
}
