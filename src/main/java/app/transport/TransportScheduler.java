/*
 * Contract for scheduling a transport event for a request, with the outcome delivered through a
 * callback.
 */
package app.transport;

import app.events.ResultCallback;
import app.runtime.TransportEvent;
import app.runtime.TransportRequest;

public interface TransportScheduler {

  void schedule(TransportRequest request, TransportEvent event, ResultCallback callback);

}
