package ui;

/**
 * Base of the presenters that lay out and drive one screen.
 */
public abstract class ScreenPresenter {

    /** The screen, set by the subclass once it has laid it out. */
    protected BaseView view;

    /** The screen, under the name the view-binding subclasses read. */
    protected BaseView delegate;
}
