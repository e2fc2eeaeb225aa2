/*
 * Actions that OrganizeFinishPresenter forwards when done or delete is clicked.
 */
package ui.organize;

import ui.BaseView;

public interface OrganizeFinishView extends BaseView {
    void onDoneRequested();

    void onDeleteRequested();
}
