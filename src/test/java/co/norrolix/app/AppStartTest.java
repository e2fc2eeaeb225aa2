/*
 * Checks app start-up under Robolectric. The first launch, which the test runner has already run,
 * creates an install id, writes it to a file and logs its creation events. A repeated onCreate
 * then reads the stored id back instead of making a new one. A second test counts analytics events
 * across two activity screens. It shows that the start event is logged once, for the first screen,
 * and the stop event only when the last screen stops.
 */
package co.norrolix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.analytics.EventQueue;
import base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import events.AnalyticsEvents;
import events.AppStateEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Empty BaseActivity subclass, so the test can start screens that carry only the shared base
     * behaviour.
     */
    public static class Screen extends BaseActivity {
    }

    /**
     * Turns each queued log entry into a string for the two payload types and skips every other
     * payload, so tests can search the result for names such as app_create.
     */
    private static List<String> loggedNames() {
        List<String> names = new ArrayList<>();
        for (Object entry : App.getLogs()) {
            Object payload = ((EventQueue.QueuedEvent) entry).getPayload();
            if (payload instanceof AnalyticsEvents) names.add(((AnalyticsEvents) payload).d());
            if (payload instanceof AppStateEvent) names.add(((AppStateEvent) payload).a());
        }
        return names;
    }

    @Test
    public void firstStartCreatesTheInstallIdAndALaterStartReadsIt() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String id = App.getSettings().getValue();
        File idFile = new File(app.getFilesDir(), "APP_ID.txt");

        assertTrue(App.getSettings().isNew());
        assertEquals(id, new String(Files.readAllBytes(idFile.toPath()), "UTF-8"));
        assertTrue(loggedNames().contains("app_create"));
        assertTrue(loggedNames().contains("new_installation"));

        // Runs start-up a second time, against the id file the first start wrote.
        app.onCreate();

        assertEquals(id, App.getSettings().getValue());
        assertFalse(App.getSettings().isNew());
        // After the second start, new_installation is no longer among the logged names.
        assertFalse(loggedNames().contains("new_installation"));
    }

    @Test
    public void firstScreenStartActivatesTheContainerAndLastStopDeactivatesIt() {
        new Host();
        List<String> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents;
        // Only events logged after this index count, so entries already in the shared list are
        // ignored.
        int before = events.size();
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        Host.await(() -> App.getSyncManager(first.get()).isConnected());

        // Two screens are set up, yet app_start appears exactly once.
        assertEquals(1, events.subList(before, events.size()).stream().filter("app_start"::equals).count());
        first.stop();
        assertFalse(events.subList(before, events.size()).contains("app_stop"));
        // Stopping the first screen logs nothing while the second is still started; app_stop
        // appears only once the last one stops.
        second.stop();
        assertTrue(events.subList(before, events.size()).contains("app_stop"));
    }
}
