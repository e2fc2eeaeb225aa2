package help;

/**
 * The help overlay's screen, told when the user closes it.
 */
public interface HelpListener {
    void onHelpClosed();
}
