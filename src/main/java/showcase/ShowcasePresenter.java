/*
 * Steps through the onboarding pages by showing exactly one of the three page views at a time. The
 * constructor inflates the layout, wires each page button to the hosting activity's ShowcaseView
 * callbacks and shows the first page. The host calls proceed to move forward; after the last page
 * the view is told to dismiss.
 */
package showcase;

import android.app.Activity;
import android.view.View;

import res.LayoutIds;
import res.ViewIds;

/**
 * Shows the showcase's pages one at a time: welcome, media access, notifications. Each proceed
 * moves to the next page; after the last one the showcase is dismissed.
 */
public class ShowcasePresenter {

    /**
     * The page order. Adding a page here also needs its view in the showcase layout, or show()
     * will fail on a missing view.
     */
    private static final int[] PAGES = {ViewIds.showcaseWelcome, ViewIds.showcaseMedia, ViewIds.showcaseNotifications};

    private final Activity activity;
    private final ShowcaseView view;
    private int page;

    /**
     * The activity must also be a ShowcaseView, so a single object serves both as the screen and
     * as the callback target.
     */
    public <A extends Activity & ShowcaseView> ShowcasePresenter(A activity) {
        this.activity = activity;
        this.view = activity;
        // The content view is set first because the findViewById calls below need the inflated
        // layout.
        activity.setContentView(LayoutIds.onboardShowcase);
        activity.findViewById(ViewIds.showcaseGetStarted).setOnClickListener(v -> this.view.onGetStarted());
        activity.findViewById(ViewIds.showcaseAllowMedia).setOnClickListener(v -> this.view.onRequestMediaPermission());
        activity.findViewById(ViewIds.showcaseAllowNotifications).setOnClickListener(v -> this.view.onNotificationPermission());
        activity.findViewById(ViewIds.showcaseSkip).setOnClickListener(v -> this.view.onSkip());
        show();
    }

    /**
     * For example, proceeding from page 2 makes page 3; since 3 is not less than PAGES.length, the
     * view is dismissed instead of showing a page.
     */
    public void proceed() {
        this.page++;
        if (this.page >= PAGES.length) {
            this.view.onDismiss();
            return;
        }
        show();
    }

    private void show() {
        for (int i = 0; i < PAGES.length; i++) {
            this.activity.findViewById(PAGES[i]).setVisibility(i == this.page ? View.VISIBLE : View.GONE);
        }
    }
}
