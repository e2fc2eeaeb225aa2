package valmero;

/**
 * Told what happens on the current full-screen cell: the video player's state and progress.
 */
public interface CardItem {
    void onZoomStarted();

    void onZoomStopped();

    void onZoomCleared();

    void onBufferingStarted();

    void onBufferingEnded();

    void onZoomReset();

    void onZoomPanned(int amountX, int amountY);

    void onZoomLoaded();

    void onPlaybackProgress(long currentTimeMs, long totalTimeMs);

    void onLoadingFinished();
}
