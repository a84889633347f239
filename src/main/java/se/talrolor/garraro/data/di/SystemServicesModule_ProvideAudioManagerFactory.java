/*
 * Supplies an AudioManager by passing the application context from its provider to
 * SystemServicesModule, and throws if the result is null.
 */
package se.talrolor.garraro.data.di;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemServicesModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_ProvideAudioManagerFactory(Provider<Context> contextProvider) {
    // Stores only the provider, so the context is fetched on each get.
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(contextProvider.get());
  }

  public static SystemServicesModule_ProvideAudioManagerFactory create(Provider<Context> contextProvider) {
    // Makes a new factory on each create, since each factory holds its own context provider.
    return new SystemServicesModule_ProvideAudioManagerFactory(contextProvider);
  }

  public static AudioManager provideAudioManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemServicesModule.INSTANCE.provideAudioManager(context));
  }
}
