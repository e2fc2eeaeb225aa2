package mainscreen;

/**
 * The main screen: shows the tab the user picks.
 */
public interface MainView {
    void onHomeTab();

    void onSettingsTab();

    void onAlbumsTab();
}
