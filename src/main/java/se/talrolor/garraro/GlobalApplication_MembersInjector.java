/*
 * Fills the application's two injected fields from providers. The constructor, or create, keeps
 * one provider per field; injectMembers then asks each provider once, worker factory first, and
 * hands the value to a static setter that writes the field directly. The static setters can also
 * be called on their own with values already in hand.
 */
package se.talrolor.garraro;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.services.RevenueCatService;

public final class GlobalApplication_MembersInjector implements MembersInjector<GlobalApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<RevenueCatService> revenueCatServiceProvider;

  public GlobalApplication_MembersInjector(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.revenueCatServiceProvider = revenueCatServiceProvider;
  }

  public static MembersInjector<GlobalApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    return new GlobalApplication_MembersInjector(workerFactoryProvider, revenueCatServiceProvider);
  }

  @Override
  public void injectMembers(GlobalApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectRevenueCatService(instance, revenueCatServiceProvider.get());
  }

  public static void injectWorkerFactory(GlobalApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectRevenueCatService(GlobalApplication instance, RevenueCatService revenueCatService) {
    instance.revenueCatService = revenueCatService;
  }
}
