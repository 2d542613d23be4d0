/*
 * Provides one lazily created set of executors: a single background thread for disk work, a pool
 * of three threads for network work, and an executor that posts tasks to the main thread.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private final Executor diskExecutor;
    private final Executor mainExecutor;
    public Executor getDiskExecutor() {
        return diskExecutor;
    }
    public Executor getMainExecutor() {
        return mainExecutor;
    }
    
    private static AppExecutors instance;
    private final Executor networkExecutor;
    private static final Object lock = new Object();

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // The second null check under the lock stops two racing first callers from
                // building two sets.
                if (instance == null) instance = new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
            }
        }
        return instance;
    }


    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskExecutor = diskIO;
        this.networkExecutor = networkIO;
        this.mainExecutor = mainThread;
    }
    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Tasks run later on the main looper in posting order, never inline on the caller's
            // thread.
            mainThreadHandler.post(command);
        }
    }
}
