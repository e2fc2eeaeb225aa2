package events;

/**
 * A timed span of work: started, then finished, with the time between.
 */
public class Action {

    private final String name;
    private long startTime;
    private long endTime;

    private Action(String name) {
        this.name = name;
    }

    /** The span of the app's setup, the one span the app times. */
    public static Action create() {
        return new Action("app_setup");
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public void finish() {
        this.endTime = System.currentTimeMillis();
    }

    public String getName() {
        return this.name;
    }

    /** Milliseconds from start to finish. */
    public long getDuration() {
        return this.endTime - this.startTime;
    }
}
