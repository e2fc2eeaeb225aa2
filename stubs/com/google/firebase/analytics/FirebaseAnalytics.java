// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served): keeps the
// events and user properties it is given, so that a test can read them. Nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Names of the logged events, in order. */
    public final List<String> loggedEvents = new ArrayList<>();
    /** Parameters of the logged events, in the same order (null where none were given). */
    public final List<Bundle> loggedParameters = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        loggedEvents.add(name);
        loggedParameters.add(parameters);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
