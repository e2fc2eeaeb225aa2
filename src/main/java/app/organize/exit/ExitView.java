package app.organize.exit;

import ui.BaseView;

/**
 * Callbacks the exit screen's presenter calls on the view when its buttons are clicked.
 */
public interface ExitView extends BaseView {
    void onSkip();
    void onUndo();
    void onConfirm();
}
