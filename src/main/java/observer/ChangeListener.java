package observer;

/**
 * Observer of a model.
 */
public interface ChangeListener {
}
