package presenter;

/**
 * What a presenter reports to: its view or listener.
 */
public interface BaseListener {
}
