/*
 * Covers the developer screens: the panel with app facts and store actions, the JSON viewer, the
 * debug screen and the event log. Panel buttons start other screens through intents, which the
 * tests read back from the shadow activity. JSON travels between screens as the
 * INPUT_KEY_JSON_STRING extra.
 */
package co.norrolix.ui.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.ui.debug.DebugActivity;
import co.norrolix.app.App;
import co.norrolix.ui.developer_json.DebugJsonActivity;
import co.norrolix.ui.developer_log.DebugLogActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class DeveloperToolsTest {

    /**
     * Reads a TextView's text as a String; the cast throws if the id belongs to another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsTheFactsDumpsAndClearsTheStoresAndOpensTheLog() {
        new Host();
        // One tracked subscription screen visit shows up as a count of 1 in the dumped counters
        // below.
        App.getContainer().getAnalytics(App.getAppContext()).trackSubscriptionScreen();
        ActivityController<DeveloperActivity> controller = Robolectric.buildActivity(DeveloperActivity.class).setup();
        DeveloperActivity panel = controller.get();

        // The panel fills each fact view with plain text; these are the values under this test
        // setup.
        assertEquals("false", text(panel, R.id.dev_valid_flag_view));
        assertEquals("co.norrolix", text(panel, R.id.dev_app_id_view));
        assertEquals("35", text(panel, R.id.dev_sdk_view));
        assertEquals("production", text(panel, R.id.dev_env_view));
        assertEquals("3.18", text(panel, R.id.dev_version_view));

        panel.findViewById(R.id.dev_action_two_id).performClick();
        Intent counters = shadowOf(panel).getNextStartedActivity();
        assertEquals(DebugJsonActivity.class.getName(), counters.getComponent().getClassName());
        // Counters are dumped as pretty JSON, with a two-space indent and a space on both sides of
        // each colon.
        assertEquals("{\n  \"subscription_screen_visits\" : 1\n}", counters.getStringExtra("INPUT_KEY_JSON_STRING"));
        panel.findViewById(R.id.dev_settings_json_id).performClick();
        assertTrue(shadowOf(panel).getNextStartedActivity().getStringExtra("INPUT_KEY_JSON_STRING").contains("\"interstitialThreshold\" : 10"));
        panel.findViewById(R.id.dev_subscriptions_id).performClick();
        // The subscriptions dump sends no JSON string here.
        assertNull(shadowOf(panel).getNextStartedActivity().getStringExtra("INPUT_KEY_JSON_STRING"));

        panel.findViewById(R.id.dev_limits_id).performClick();
        // The limits action empties the reminder service's data.
        assertTrue(App.getReminderService(panel).getData().isEmpty());

        panel.findViewById(R.id.dev_logs_id).performClick();
        assertEquals(DebugLogActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void jsonViewerShowsTheJsonOrNull() {
        new Host();
        Intent intent = new Intent(App.getAppContext(), DebugJsonActivity.class).putExtra("INPUT_KEY_JSON_STRING", "{\"a\":[1,2]}");
        ActivityController<DebugJsonActivity> shown = Robolectric.buildActivity(DebugJsonActivity.class, intent).setup();
        // Compact input comes back reformatted, with the array spread out and spaces inside its
        // brackets.
        assertEquals("{\n  \"a\" : [ 1, 2 ]\n}", text(shown.get(), R.id.json_text));
        shown.pause().stop().destroy();

        ActivityController<DebugJsonActivity> empty = Robolectric.buildActivity(DebugJsonActivity.class).setup();
        // With no extra, the viewer shows the text null.
        assertEquals("null", text(empty.get(), R.id.json_text));
        empty.get().findViewById(R.id.json_close_button).performClick();
        assertTrue(empty.get().isFinishing());
        empty.pause().stop().destroy();
    }

    @Test
    public void debugScreenClosesOnDismiss() {
        new Host();
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        controller.get().findViewById(R.id.debug_activity_dismiss_button).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void eventLogListsTheLoggedEventsAndClearCloses() {
        new Host();
        ActivityController<DebugLogActivity> controller = Robolectric.buildActivity(DebugLogActivity.class).setup();
        DebugLogActivity log = controller.get();
        ListView list = log.findViewById(R.id.log_list);

        // The list has one row per log entry.
        assertEquals(App.getLogs().size(), list.getAdapter().getCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no recycled view, and is itself a TextView.
            rows.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('\n');
        }
        // Rows start with a second-precision timestamp in square brackets and a kind tag; (?s)
        // lets .* cross the newlines between rows.
        assertTrue(rows.toString(), rows.toString().matches("(?s).*\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] \\[Event\\] app_create\n.*"));
        assertTrue(rows.toString().contains("[Trace] app_setup (Duration:"));
        // new_installation appears in the log as an Error row with domain app.
        assertTrue(rows.toString().contains("[Error] Domain:app, Code:new_installation"));

        // The clear button finishes the log screen.
        log.findViewById(R.id.clear_button).performClick();
        assertTrue(log.isFinishing());
        controller.pause().stop().destroy();
    }
}
