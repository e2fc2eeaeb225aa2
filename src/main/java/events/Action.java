package events;

/**
 * A timed span of work: started, then finished, with the time between.
 */
public class Action {

    private long startTime;
    private long endTime;

    private Action() {
    }

    public static Action create() {
        return new Action();
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public void finish() {
        this.endTime = System.currentTimeMillis();
    }
}
