/*
 * Actions the organize screen forwards from its buttons; OrganizeView casts its view to this type
 * and calls these methods from its click handlers.
 */
package co.norrolix.ui.organize;

import ui.BaseView;

public interface OrganizeControls extends BaseView {
    void onMoveDialogRequested();
    void onTrashSelectionRequested();
    void onUnselectAllRequested();
    void onDeleteSelectionRequested();
    void onSkipRequested();
    void onImportRequested();
    void onSelectAllRequested();
    void onUndoRequested();
    void onPageJumpRequested();
    void onDeleteClicked();
    void onUndoClicked();
    void onSkipAllClicked();
    void onMoveClicked();
    void onTrashClicked();
    void onImportClicked();
}
