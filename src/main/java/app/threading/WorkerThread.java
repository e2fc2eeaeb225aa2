package app.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.AsyncTaskRunner;

/**
 * One named thread that runs the tasks given to it in order.
 */
public class WorkerThread implements AsyncTaskRunner {

    private final ExecutorService executor;

    public WorkerThread(String name) {
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void execute(Runnable task) {
        this.executor.execute(task);
    }

    public void stop() {
        this.executor.shutdown();
    }
}
