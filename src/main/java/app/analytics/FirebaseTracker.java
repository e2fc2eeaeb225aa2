/*
 * Turns app errors, warnings and generic analytics events into Firebase Analytics events with
 * Bundle parameters. Errors and warnings share one shape, a "domain" and "code" pair, and are
 * logged under the fixed names "app_error" and "app_warning". Generic events take their name from
 * event.d() and their parameters from the map returned by event.e(). The static bundle builders
 * are kept apart from the instance methods that send them and hold no state.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Map;

import events.AnalyticsEvents;
import events.AppStateEvent;
import events.PropertyEvent;

public class FirebaseTracker {

    private final FirebaseAnalytics analytics;

    public FirebaseTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    static Bundle bundleError(AppStateEvent event) {
        // Event with parameters, analytics interface expects a bundle to specify parameters
        Bundle bundle = new Bundle();
        bundle.putString("domain", event.b());
        bundle.putString("code", event.a());
        return bundle;
    }

    static Bundle bundleEvent(AnalyticsEvents event) {
        // A null map gives a null bundle, which logEvent passes on, so the event is sent without
        // parameters.
        Map parameters = event.e();
        if (parameters == null)
            return null;

        Bundle bundle = new Bundle();
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            // Keys are cast to String, so a map with a non-String key throws ClassCastException
            // here.
            Map.Entry pair = (Map.Entry)it.next();
            String key = (String)pair.getKey();
            Object value = pair.getValue();
            // Values are matched by boxed type. An Integer is widened and stored as a long, so 5
            // is sent as 5L. Any other type, such as a List, is logged as unsupported and left out
            // of the bundle.
            if (value instanceof String)
                bundle.putString(key, (String)value);
            else if (value instanceof Boolean)
                bundle.putBoolean(key, (Boolean)value);
            else if (value instanceof Integer)
                bundle.putLong(key, (Integer)value);
            else if (value instanceof Short)
                bundle.putShort(key, (Short)value);
            else if (value instanceof Long)
                bundle.putLong(key, (Long)value);
            else if (value instanceof Float)
                bundle.putFloat(key, (Float)value);
            else if (value instanceof Double)
                bundle.putDouble(key, (Double)value);
            else if (value instanceof Byte)
                bundle.putByte(key, (Byte)value);
            else
                Log.w("AppFirebase", "EventParamValueClassUnsupported:" + value.getClass().getName());
        }
        return bundle;
    }

    static Bundle bundleWarning(PropertyEvent event) {
        // Event with parameters, analytics interface expects a bundle to specify parameters
        Bundle bundle = new Bundle();
        bundle.putString("domain", event.b());
        bundle.putString("code", event.a());
        return bundle;
    }

    public void logError(AppStateEvent event) {
        Bundle bundle = FirebaseTracker.bundleError(event);
        analytics.logEvent("app_error", bundle);
    }

    public void logEvent(AnalyticsEvents event) {
        Bundle bundle = FirebaseTracker.bundleEvent(event);
        analytics.logEvent(event.d(), bundle);
    }

    public void logWarning(PropertyEvent event) {
        Bundle bundle = FirebaseTracker.bundleWarning(event);
        analytics.logEvent("app_warning", bundle);
    }

    /**
     * Passes straight through to Firebase with no checks on name or value.
     */
    public void setUserProperty(String name, String value) {
        analytics.setUserProperty(name, value);
    }

}
