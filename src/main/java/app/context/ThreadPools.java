/*
 * Owns the four named worker threads that AppContext hands out: channel, service, model and
 * interactor. All are created once in the constructor and stopped together by shutdown.
 */
package app.context;

import app.threading.Dispatcher;
import app.threading.WorkerThread;

public class ThreadPools {

    private final Dispatcher dispatcher;

    private final WorkerThread channelThread;

    private final WorkerThread serviceThread;

    private final WorkerThread modelThread;

    private final WorkerThread interactorThread;

    public WorkerThread getChannelThread() {
        return this.channelThread;
    }

    public ThreadPools() {
        this.dispatcher = new Dispatcher();
        this.channelThread = new WorkerThread("channel-thread");
        this.serviceThread = new WorkerThread("service-thread");
        this.modelThread = new WorkerThread("model-thread");
        this.interactorThread = new WorkerThread("interactor-thread");
    }

    public WorkerThread getInteractorThread() {
        return this.interactorThread;
    }

    public WorkerThread getModelThread() {
        return this.modelThread;
    }

    public WorkerThread getServiceThread() {
        return this.serviceThread;
    }

    /**
     * Stops the channel thread last, after the three threads whose objects are also given it.
     */
    public void shutdown() {
        this.serviceThread.stop();
        this.modelThread.stop();
        this.interactorThread.stop();
        this.channelThread.stop();
    }
}
