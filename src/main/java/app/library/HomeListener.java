/*
 * Tab-selection callbacks that HomeView sends to its listener, on top of BaseView.
 */
package app.library;

import ui.BaseView;

public interface HomeListener extends BaseView {
    void onCameraTab();
    void onAlbumsTab();
    void onMoreTab();
}
