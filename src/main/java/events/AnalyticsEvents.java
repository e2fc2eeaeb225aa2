package events;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: a name and its parameters, sent to Firebase and Mixpanel and kept in the
 * app's event log.
 */
public class AnalyticsEvents {

    private final String name;
    private final Map<String, Object> parameters;

    private AnalyticsEvents(String name, Map<String, Object> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    private static AnalyticsEvents named(String name) {
        return new AnalyticsEvents(name, null);
    }

    public static AnalyticsEvents appCreate() {
        return named("app_create");
    }

    public static AnalyticsEvents appStart() {
        return named("app_start");
    }

    public static AnalyticsEvents appStop() {
        return named("app_stop");
    }

    public static AnalyticsEvents libraryLoadStarted() {
        return named("library_load_started");
    }

    public static AnalyticsEvents assetCounts(int volumes, int assets, int blocked, int duplicates, int version, int generation) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("volumes", volumes);
        parameters.put("assets", assets);
        parameters.put("blocked", blocked);
        parameters.put("duplicates", duplicates);
        parameters.put("version", version);
        parameters.put("generation", generation);
        return new AnalyticsEvents("asset_counts", parameters);
    }

    public static AnalyticsEvents mediaCounts(int volumes, int assets, int blocked) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("volumes", volumes);
        parameters.put("assets", assets);
        parameters.put("blocked", blocked);
        return new AnalyticsEvents("media_counts", parameters);
    }

    /** The stats map's entries are sent as they are, beside version and generation. */
    public static AnalyticsEvents volumeStats(int version, int generation, Map stats) {
        Map<String, Object> parameters = new HashMap<>();
        if (stats != null) {
            parameters.putAll(stats);
        }
        parameters.put("version", version);
        parameters.put("generation", generation);
        return new AnalyticsEvents("volume_stats", parameters);
    }

    /** The name. */
    public String d() {
        return this.name;
    }

    /** The parameters, null when there are none. */
    public Map e() {
        return this.parameters;
    }
}
