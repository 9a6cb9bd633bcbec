/*
 * Builds its ContextProvider base from either a ClientSessionStorage over a context and config, or
 * a LegacyContextLoader, in which case it also sets mode to 1.
 */
package com.alnolix.connectplus;

import android.content.Context;

public final class ContextSettingsStore extends ContextProvider {

  public static final ProxyFactory DEFAULT_FACTORY = new ProxyFactory(7);

  public ContextSettingsStore(Context context, ConnectionConfig config) {
    super(new ClientSessionStorage(context, config));
  }

  public ContextSettingsStore(Context context) {
    super(new LegacyContextLoader(context, 0));
    this.mode = 1;
  }
}
