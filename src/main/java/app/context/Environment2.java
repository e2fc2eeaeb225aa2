/*
 * Describes one of two run environments, built by production() or development(), each with its
 * name, tracker token and tracker key. getWorkerThread() creates the environment's WorkerThread on
 * its first call and returns that same instance afterwards. The method is synchronized, so two
 * threads calling it at once can't each create one.
 */
package app.context;

import app.threading.WorkerThread;

/**
 * The environment the app runs in, production or development, with the tracker keys of each.
 */
public class Environment2 {

    private final String name;
    private final String mixpanelToken;
    private final String appsFlyerKey;
    private WorkerThread workerThread;

    private Environment2(String name, String mixpanelToken, String appsFlyerKey) {
        this.name = name;
        this.mixpanelToken = mixpanelToken;
        this.appsFlyerKey = appsFlyerKey;
    }

    public static Environment2 production() {
        return new Environment2("production", "norrolix-production", "norrolix-production");
    }

    public static Environment2 development() {
        return new Environment2("development", "norrolix-development", "norrolix-development");
    }

    public String getName() {
        return this.name;
    }

    public String getMixpanelToken() {
        return this.mixpanelToken;
    }

    public String getAppsFlyerKey() {
        return this.appsFlyerKey;
    }

    /** The environment's own worker thread, started on first use. */
    public synchronized WorkerThread getWorkerThread() {
        if (this.workerThread == null) {
            // The thread is named after the environment, e.g. "development-thread".
            this.workerThread = new WorkerThread(this.name + "-thread");
        }
        return this.workerThread;
    }
}
