package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import k8.d_2;
import k8.h_2;

public abstract class Futures extends c_2 {
    /**
     * Listener that reads the finished future and routes the result to exactly one callback
     * method.
     */
    private static final class a_2 implements Runnable {
        final FutureCallback callback;
        final Future future;

        a_2(Future future, FutureCallback futureCallback) {
            this.future = future;
            this.callback = futureCallback;
        }

        public void run() {
            Future future = this.future;
            Object result;
            try {
                // The future is done by the time the listener runs, so this read does not block.
                result = Futures.getDone(future);
            } catch (ExecutionException e) {
                // An ExecutionException only wraps the task's failure, so the callback gets the
                // underlying cause rather than the wrapper.
                this.callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                this.callback.onFailure(e);
                return;
            }
            // Runs outside the try so an exception thrown by onSuccess is not reported again
            // through onFailure.
            this.callback.onSuccess(result);
        }

        public String toString() {
            return d_2.a(this).c(this.callback).toString();
        }
    }

    public static void addCallback(ListenableFuture listenableFuture, FutureCallback futureCallback, Executor executor) {
        // Checks the callback up front so a bad argument fails here, not later on the executor
        // thread.
        h_2.i(futureCallback);
        listenableFuture.addListener(new a_2(listenableFuture, futureCallback), executor);
    }

    public static Object getDone(Future future) throws ExecutionException {
        // Fails if the future has not completed, which keeps this call from ever blocking.
        h_2.o(future.isDone(), "Future was expected to be done: %s", future);
        return e_2.a(future);
    }
}
