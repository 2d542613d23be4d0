package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that can run listeners once it completes.
 */
public interface ListenableFuture extends Future {
    void addListener(Runnable runnable, Executor executor);
}
