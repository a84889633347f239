/*
 * Returns the remote config from FirebaseModule and throws if it is null, and one factory instance
 * is shared.
 */
package se.talrolor.garraro.data.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideRemoteConfig();
  }

  public static FirebaseModule_ProvideRemoteConfigFactory create() {
    // The holder class is loaded, and the instance made, only on the first create call.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseRemoteConfig provideRemoteConfig() {
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.provideRemoteConfig());
  }

  private static final class InstanceHolder {
    private static final FirebaseModule_ProvideRemoteConfigFactory INSTANCE = new FirebaseModule_ProvideRemoteConfigFactory();
  }
}
