package valmero;

import ui.BaseView;

/**
 * Callbacks the full-screen activity receives: page changes, taps, and button and seek-bar
 * requests from the view, plus player state events that the adapter relays from the current cell.
 */
public interface ValmeRoPresenter extends BaseView, CardItem {
    void onPageChanged(int position);
    void onImageTapped();
    void onPlayerPaused();
    void onPlayerSeek(long currentTimeMs, long totalTimeMs);
    void onPlayerRestarted();
    void onSeekStarted();
    void onPlayerEnded();
    void onMoreRequested();
    void onLeftRequested();
    void onZoomRequested();
    void onPlayerProgress(int currentTime, int totalTime);
    void onFavoriteRequested();
    void onPreviousRequested();
    void onPlayerStarted();
    void onPlayerReady();
    void onPlayerResumed();
    void onPlayerError();
    void onPlayerLoading();
    void onSeekTo(long timeMs);
}
