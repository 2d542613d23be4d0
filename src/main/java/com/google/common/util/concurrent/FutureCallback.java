package com.google.common.util.concurrent;

/**
 * Receives the outcome of a future once it has completed, either its value or the failure.
 */
public interface FutureCallback {
    void onFailure(Throwable th);

    void onSuccess(Object obj);
}
