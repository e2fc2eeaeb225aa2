package valmero;

/**
 * Told what happens on the current full-screen cell: the video player's state and progress.
 */
public interface CardItem {
    void onPlayerPaused();

    void onPlayerError();

    void onPlayerLoading();

    void onPlayerStarted();

    void onPlayerReady();

    void onPlayerRestarted();

    void onPlayerProgress(int currentTime, int totalTime);

    void onPlayerEnded();

    void onPlayerSeek(long currentTimeMs, long totalTimeMs);

    void onPlayerResumed();
}
