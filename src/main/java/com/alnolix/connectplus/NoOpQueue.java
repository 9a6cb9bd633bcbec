package com.alnolix.connectplus;

/**
 * Represents an empty and inactive queue.
 */
public enum NoOpQueue implements QueueFuseable {
    /**
     * Both constants behave identically.
     */
    INSTANCE,
    NEVER;

    @Override
    public final void dispose() {
        // deliberately no op
    }

    @Override
    public final void clear() {
        // deliberately no op
    }

    @Override
    public final int requestFusion(int mode) {
        // Only bit 2 of mode is kept, so the result is either 2 or 0.
        return mode & 2;
    }

    @Override
    public final boolean offer(Object value) {
        // offer always throws, so nothing may be enqueued here.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        return null; // always empty
    }

    @Override
    public final boolean isEmpty() {
        return true; // always empty
    }
}
