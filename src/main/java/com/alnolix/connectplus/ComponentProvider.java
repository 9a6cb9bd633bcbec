/*
 * Resolves one dependency from an integer index fixed at construction. Indices 0, 4 and 5 return
 * the AppStateMonitor, RemoteConfigManager and SessionManager singletons, indices 1 to 3 return
 * fields of the held ComponentContainer, and any other index returns its
 * fallbackSettingsComponent. Every branch passes its result through Preconditions.checkNotNull, so
 * a missing singleton or an unset container field fails at get() with an exception instead of
 * returning null.
 */
package com.alnolix.connectplus;
import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class ComponentProvider implements Provider {
    /**
     * Any int is accepted here, and a value outside 0 to 5 falls through to the default branch of
     * get().
     */
    public final int componentIndex;
    public final ComponentContainer componentContainer;

    public ComponentProvider(ComponentContainer componentContainer, int i) {
        this.componentIndex = i;
        this.componentContainer = componentContainer;
    }

    @Override
    public final Object get() {
        SettingsComponent settingsComponent;
        switch (this.componentIndex) {
            case 0:
                ComponentContainer componentContainer = this.componentContainer;
                // Calling getClass() dereferences the container, so a null container throws
                // NullPointerException here even though the returned singleton does not come from
                // it.
                componentContainer.getClass();
                AppStateMonitor appStateMonitor = AppStateMonitor.getInstance();
                Preconditions.checkNotNull(appStateMonitor);
                return appStateMonitor;
            case 1:
                AnalyticsComponent analyticsComponent = this.componentContainer.analyticsComponent;
                Preconditions.checkNotNull(analyticsComponent);
                return analyticsComponent;
            case 2:
                ConfigComponent configComponent = this.componentContainer.configComponent;
                Preconditions.checkNotNull(configComponent);
                return configComponent;
            case 3:
                // This branch is reached only when the index is 3, so the inner switch always
                // takes case 3 and returns settingsComponent.
                switch (this.componentIndex) {
                    case 3:
                        settingsComponent = this.componentContainer.settingsComponent;
                        Preconditions.checkNotNull(settingsComponent);
                        return settingsComponent;
                    default:
                        settingsComponent = this.componentContainer.fallbackSettingsComponent;
                        Preconditions.checkNotNull(settingsComponent);
                        return settingsComponent;
                }
            case 4:
                ComponentContainer componentContainer2 = this.componentContainer;
                componentContainer2.getClass();
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                Preconditions.checkNotNull(remoteConfigManager);
                return remoteConfigManager;
            case 5:
                ComponentContainer componentContainer3 = this.componentContainer;
                componentContainer3.getClass();
                SessionManager sessionManager = SessionManager.getInstance();
                Preconditions.checkNotNull(sessionManager);
                return sessionManager;
            default:
                // The index here is never 3, so this inner switch always reaches its default and
                // returns fallbackSettingsComponent; for example, index 7 yields the fallback.
                switch (this.componentIndex) {
                    case 3:
                        settingsComponent = this.componentContainer.settingsComponent;
                        Preconditions.checkNotNull(settingsComponent);
                        return settingsComponent;
                    default:
                        settingsComponent = this.componentContainer.fallbackSettingsComponent;
                        Preconditions.checkNotNull(settingsComponent);
                        return settingsComponent;
                }
        }
    }
}
