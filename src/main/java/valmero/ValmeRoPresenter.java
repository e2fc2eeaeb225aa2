package valmero;

import ui.BaseView;

/**
 * Callbacks from the fullscreen view and adapter; both skip a call whenever their presenter
 * reference is null.
 */
public interface ValmeRoPresenter extends BaseView, CardItem {
    void onPageChanged(int position);
    void onImageTapped();
    void onZoomStarted();
    void onPlaybackProgress(long currentTimeMs, long totalTimeMs);
    void onZoomReset();
    void onSeekStarted();
    void onZoomLoaded();
    void onMoreRequested();
    void onLeftRequested();
    void onZoomRequested();
    void onZoomPanned(int amountX, int amountY);
    void onFavoriteRequested();
    void onPreviousRequested();
    void onBufferingStarted();
    void onBufferingEnded();
    void onLoadingFinished();
    void onZoomStopped();
    void onZoomCleared();
    void onSeekTo(long timeMs);
}
