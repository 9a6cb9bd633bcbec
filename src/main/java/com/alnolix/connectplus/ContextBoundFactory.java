/*
 * Builds a new ContextBoundInstance on every get call, from a Context and an InstanceConfig taken
 * from the two providers given to the constructor.
 */
package com.alnolix.connectplus;

import android.content.Context;

public final class ContextBoundFactory implements InstanceFactory {
    public final InstanceProvider contextProvider;
    public final InstanceProvider configProvider;

    public ContextBoundFactory(ApplicationContextProvider contextProvider, InstanceConfigProvider configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override // com.alnolix.connectplus.InstanceFactory
    public final Object get() {
        // Both providers are queried on each call, context first; a result of the wrong type
        // throws ClassCastException.
        Context context = (Context) this.contextProvider.get();
        Object obj = this.configProvider.get();
        return new ContextBoundInstance(context, (InstanceConfig) obj);
    }
}
