// Stand-in for Firebase Performance's Trace (not served): a named span timed locally.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;
    private long startTime;
    private long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public long getDurationMillis() {
        return stopTime - startTime;
    }
}
