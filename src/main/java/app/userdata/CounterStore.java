/*
 * Keeps named counters in a map that is mirrored to a DataService. init() loads each stored Long
 * value into the map and has to run before any counting, because getCount() reads only the map.
 * Without init(), a stored 4 would read as 0, and increment() would store 1 over it. Stored values
 * of other types are skipped.
 */
package app.userdata;

import java.util.HashMap;
import java.util.Map;

import data.DataService;
import tasks.AsyncTaskRunner;

/**
 * Counts how often things happened, kept in the counter data store.
 */
public class CounterStore {

    private final DataService data;
    private final Map<String, Long> counts = new HashMap<>();

    public CounterStore(AsyncTaskRunner serviceThread, AsyncTaskRunner stateThread, DataService data) {
        this.data = data;
    }

    /** Reads the stored counts. */
    public synchronized void init() {
        for (Map.Entry<String, ?> entry : this.data.getData().entrySet()) {
            if (entry.getValue() instanceof Long) {
                this.counts.put(entry.getKey(), (Long) entry.getValue());
            }
        }
    }

    public synchronized long getCount(String name) {
        Long count = this.counts.get(name);
        return count == null ? 0 : count;
    }

    public synchronized void increment(String name) {
        // A name never counted reads as 0, so its first increment stores 1.
        long count = getCount(name) + 1;
        this.counts.put(name, count);
        this.data.putLong(name, count);
    }
}
