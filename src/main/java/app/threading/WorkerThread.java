package app.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.AsyncTaskRunner;

/**
 * One named thread that runs the tasks given to it in order. Tasks handed to it after stop() are
 * dropped, so work still under way elsewhere can't fail by handing on its result.
 */
public class WorkerThread implements AsyncTaskRunner {

    private final ExecutorService executor;

    public WorkerThread(String name) {
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }, new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    public void execute(Runnable task) {
        this.executor.execute(task);
    }

    public void stop() {
        this.executor.shutdown();
    }
}
