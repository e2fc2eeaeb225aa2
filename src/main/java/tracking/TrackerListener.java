package tracking;

/**
 * A screen that the onboarding tracker follows while it is in front.
 */
public interface TrackerListener {
}
