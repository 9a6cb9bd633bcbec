/*
 * Presents a JobHandle as a ListenableFuture. The constructor registers on the job a
 * CompletionHandler that holds this adapter, and every Future and listener call is answered by the
 * delegate SettableFuture.
 */
package com.alnolix.connectplus;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link ListenableFuture} that is backed by a {@link JobHandle}.
 */
public final class FutureAdapter implements ListenableFuture {

    /**
     * This one instance is the only state that the query methods below read.
     */
    public final SettableFuture delegate = new SettableFuture();

    public FutureAdapter(final JobHandle job) {
        CompletionHandler completionHandler = new CompletionHandler(this, 1);
        job.invokeOnCompletion(completionHandler);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegate.a(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException {
        return delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        // Cancellation is judged by the type of delegate.a, not by a call on the delegate.
        return delegate.a instanceof CancelledException;
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
