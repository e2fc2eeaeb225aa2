/*
 * Wraps one album import as a Runnable, so that the activity's importAlbumIfIdle runs for that
 * album when the UI thread executes it.
 */
package co.norrolix.ui.organize;

import app.media.Bucket;

class ImportAlbumRunnable implements Runnable {
    final OrganizeActivity activity;
    final Bucket album;

    ImportAlbumRunnable(OrganizeActivity activity, Bucket album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void run() {
        activity.importAlbumIfIdle(album);
    }
}
