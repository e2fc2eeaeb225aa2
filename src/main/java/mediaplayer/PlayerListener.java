/*
 * Callbacks a PlayerController fires after each state change, each carrying the controller that
 * raised it.
 */
package mediaplayer;

import presenter.BaseListener;

public interface PlayerListener extends BaseListener {
    void onEnded(PlayerController playerController);

    void onError(PlayerController playerController);

    void onLoading(PlayerController playerController);

    void onPaused(PlayerController playerController);

    /**
     * position and duration are milliseconds; duration comes from the MediaItem's info, not the
     * player.
     */
    void onProgress(PlayerController playerController, long position, long duration);

    void onRestart(PlayerController playerController);

    void onResume(PlayerController playerController);

    void onReady(PlayerController playerController);

    void onSeek(PlayerController playerController, long position, long duration);

    void onStart(PlayerController playerController);
}
