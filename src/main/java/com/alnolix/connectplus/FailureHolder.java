/*
 * Holds one non-null Throwable in a final field, and the constructor throws NullPointerException
 * when given null.
 */
package com.alnolix.connectplus;

import java.util.Objects;

public final class FailureHolder {
    public final Throwable failure;

    static {
        new FailureHolder(new Throwable("Failure occurred while trying to finish a future."));
    }

    public FailureHolder(Throwable failure) {
        Objects.requireNonNull(failure);
        this.failure = failure;
    }
}
