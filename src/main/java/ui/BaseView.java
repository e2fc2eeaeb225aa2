package ui;

/**
 * A screen that a screen presenter drives.
 */
public interface BaseView {
}
