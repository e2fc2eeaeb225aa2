package ui;

/**
 * Holds a screen's views and reports the user's choices to one listener.
 */
public abstract class ViewController {
    protected Object listener;
}
