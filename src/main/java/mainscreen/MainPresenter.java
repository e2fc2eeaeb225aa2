package mainscreen;

import android.app.Activity;
import android.view.View;

import res.LayoutIds;
import res.ViewIds;

/**
 * Lays out the main screen and hands its tab bar to the view. The organize tab shows the
 * collections to organize (onAlbumsTab), the albums tab the album list (onHomeTab).
 */
public class MainPresenter {

    private final Activity activity;
    private final MainView view;

    public <A extends Activity & MainView> MainPresenter(A activity) {
        this.activity = activity;
        this.view = activity;
    }

    public void start() {
        this.activity.setContentView(LayoutIds.mainActivity);
        tab(ViewIds.organizeTab, this.view::onAlbumsTab);
        tab(ViewIds.albumsTab, this.view::onHomeTab);
        tab(ViewIds.settingsTab, this.view::onSettingsTab);
        this.activity.findViewById(ViewIds.organizeTab).performClick();
    }

    private void tab(int id, Runnable show) {
        this.activity.findViewById(id).setOnClickListener(clicked -> {
            for (int tab : new int[] {ViewIds.organizeTab, ViewIds.albumsTab, ViewIds.settingsTab}) {
                this.activity.findViewById(tab).setSelected(tab == clicked.getId());
            }
            show.run();
        });
    }
}
