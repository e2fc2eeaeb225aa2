package help;

import android.app.Activity;

import res.LayoutIds;
import res.ViewIds;

/**
 * Lays out the organize help overlay; tapping it closes it.
 */
public class HelpView {

    public <A extends Activity & HelpListener> HelpView(A activity) {
        activity.setContentView(LayoutIds.organizeHelp);
        activity.findViewById(ViewIds.organizeHelpClose).setOnClickListener(v -> activity.onHelpClosed());
    }
}
