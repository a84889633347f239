/*
 * Supplies a ConnectivityManager from SystemServicesModule and resolves the context through its
 * provider each time get is called.
 */
package se.talrolor.garraro.data.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemServicesModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_ProvideConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // Because the module method is unscoped, each get runs a fresh system service lookup.
    return provideConnectivityManager(contextProvider.get());
  }

  public static SystemServicesModule_ProvideConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new SystemServicesModule_ProvideConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    // checkNotNullFromProvides throws rather than let a missing service be injected as null.
    return Preconditions.checkNotNullFromProvides(SystemServicesModule.INSTANCE.provideConnectivityManager(context));
  }
}
