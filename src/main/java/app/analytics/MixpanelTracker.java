/*
 * Sends app errors, warnings and generic analytics events to Mixpanel as tracked events with JSON
 * properties, and also exposes flushing and single super properties. Errors and warnings become
 * "app_error" and "app_warning" with optional "domain" and "code" fields. Generic events use
 * event.d() as the name and copy the event.e() map into the properties. JSON failures are logged
 * and never stop the event from being tracked.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import events.AnalyticsEvents;
import events.AppStateEvent;
import events.PropertyEvent;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the Mixpanel tracker object.
 */
public class MixpanelTracker {

    private final MixpanelAPI mixpanel;

    public MixpanelTracker(Context context, String key) {
        this.mixpanel = MixpanelAPI.getInstance(context, key, false);
    }

    static JSONObject errorProperties(AppStateEvent event) {
        String domain = event.b();
        String code = event.a();

        JSONObject props = new JSONObject();
        try {
            // Empty strings are left out, so a domain of "" with code "42" gives {"code":"42"},
            // and both empty gives an empty object.
            if (domain.length() > 0)
                props.put("domain", event.b());
            if (code.length() > 0)
                props.put("code", event.a());
        } catch (JSONException e) {
            // A failed put keeps any fields already added, and the object is still returned.
            Log.w("AppMixpanel", "PropertyParseJSONException:" + e.getMessage());
        }
        return props;
    }

    static JSONObject eventProperties(AnalyticsEvents event) {
        Map parameters = event.e();
        // A null map yields null properties, and track then sends the event with none.
        if (parameters == null)
            return null;

        JSONObject props = new JSONObject();
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String key = (String)pair.getKey();
            Object value = (Object)pair.getValue();
            // Each entry is put separately, so a value JSONObject rejects, such as a NaN double,
            // is logged and skipped without losing the others.
            try {
                props.put(key, value);
            } catch (JSONException e) {
                Log.w("AppMixpanel", "PropertyParseJSONException:" + e.getMessage());
            }
        }
        return props;
    }

    /**
     * Same rules as errorProperties, applied to warnings.
     */
    static JSONObject warningProperties(PropertyEvent event) {
        String domain = event.b();
        String code = event.a();

        JSONObject props = new JSONObject();
        try {
            if (domain.length() > 0)
                props.put("domain", event.b());
            if (code.length() > 0)
                props.put("code", event.a());
        } catch (JSONException e) {
            Log.w("AppMixpanel", "PropertyParseJSONException:" + e.getMessage());
        }
        return props;
    }

    public void flush() {
        // Sends queued events now instead of waiting for the library's own schedule.
        this.mixpanel.flush();
    }

    public void setSuperProperty(String name, Integer value) {
        // A one-entry map registers name as a super property, so its value is attached to every
        // later tracked event.
        Map map = new HashMap();
        map.put(name, value);
        this.mixpanel.registerSuperPropertiesMap(map);
    }

    public void trackError(AppStateEvent event) {
        JSONObject properties = MixpanelTracker.errorProperties(event);
        this.mixpanel.track("app_error", properties);
    }

    public void trackEvent(AnalyticsEvents event) {
        JSONObject properties = MixpanelTracker.eventProperties(event);
        this.mixpanel.track(event.d(), properties);
    }

    public void trackWarning(PropertyEvent event) {
        JSONObject properties = MixpanelTracker.warningProperties(event);
        this.mixpanel.track("app_warning", properties);
    }

}
