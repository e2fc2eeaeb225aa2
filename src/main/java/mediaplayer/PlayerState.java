/*
 * Stages PlayerController tracks to decide which playback calls take effect.
 */
package mediaplayer;

public enum PlayerState {
    NONE,
    LOADING,
    READY,
    ERROR,
    PLAYING,
    PAUSED,
    ENDED
}
