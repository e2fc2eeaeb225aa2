package events;

/**
 * A key moment of the user's journey, sent to the attribution tracker.
 */
public class KeyEvent {

    private final AnalyticsEvent event;

    public KeyEvent(AnalyticsEvent event) {
        this.event = event;
    }

    /** The moment this event stands for. */
    public AnalyticsEvent a() {
        return this.event;
    }

    public String getName() {
        return this.event.name();
    }
}
