/*
 * Collects analytics items of several kinds in one list, stamping each with the time from
 * App.getCurrentTimeMillis() when it is added. All five add methods append in call order.
 * getEvents hands out the list itself rather than a copy, so readers see later additions and any
 * change they make alters the queue.
 */
package app.analytics;

import co.norrolix.app.App;

import java.util.ArrayList;
import java.util.List;

import events.Action;
import events.AnalyticsEvents;
import events.AppStateEvent;
import events.PropertyEvent;

public class EventQueue {

    /**
     * Raw list of QueuedEvent. Nothing in this class removes entries.
     */
    private final List events = new ArrayList();

    public List getEvents() {
        return this.events;
    }

    public void addText(String event) {
        long fullTime = App.getCurrentTimeMillis();
        this.events.add(new QueuedEvent(fullTime, event));
    }

    public void addAppError(AppStateEvent event) {
        long fullTime = App.getCurrentTimeMillis();
        this.events.add(new QueuedEvent(fullTime, event));
    }

    public void addEvent(AnalyticsEvents event) {
        long fullTime = App.getCurrentTimeMillis();
        this.events.add(new QueuedEvent(fullTime, event));
    }

    public void addAction(Action event) {
        long fullTime = App.getCurrentTimeMillis();
        this.events.add(new QueuedEvent(fullTime, event));
    }

    public void addWarning(PropertyEvent event) {
        long fullTime = App.getCurrentTimeMillis();
        this.events.add(new QueuedEvent(fullTime, event));
    }


    // A simple time-entry with associated payload
    public static class QueuedEvent {

        private final long timestamp;
        /**
         * Typed Object so one queue can hold strings and every event kind; readers must check its
         * type before use.
         */
        private final Object payload;

        public QueuedEvent(long timestamp, Object payload) {
            this.timestamp = timestamp;
            this.payload = payload;
        }

        public Object getPayload() {
            return this.payload;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

    }
}
