/*
 * Injects StartingActivity's three @Inject fields. One Provider is held per field. injectMembers
 * takes a value from each Provider and assigns it through the static setters, which can also be
 * called directly with values already in hand.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.services.RevenueCatService;

public final class StartingActivity_MembersInjector implements MembersInjector<StartingActivity> {
  /**
   * Providers are kept rather than values, so each injectMembers call gets whatever the Provider
   * gives at that moment.
   */
  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<RevenueCatService> revenueCatServiceProvider;

  public StartingActivity_MembersInjector(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.revenueCatServiceProvider = revenueCatServiceProvider;
  }

  /**
   * Static factory that builds an injector from the three providers, in the same order as the
   * constructor.
   */
  public static MembersInjector<StartingActivity> create(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    return new StartingActivity_MembersInjector(subscriptionsRepositoryProvider, sharedPrefManagerProvider, revenueCatServiceProvider);
  }

  @Override
  public void injectMembers(StartingActivity instance) {
    // These are lateinit fields, so they must be set before StartingActivity.onCreate reads
    // subscriptionsRepository, or Kotlin throws UninitializedPropertyAccessException.
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectRevenueCatService(instance, revenueCatServiceProvider.get());
  }

  /**
   * Writes the field directly, which works because a Kotlin lateinit property exposes its backing
   * field with the property's visibility.
   */
  public static void injectSubscriptionsRepository(StartingActivity instance, SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectSharedPrefManager(StartingActivity instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectRevenueCatService(StartingActivity instance, RevenueCatService revenueCatService) {
    instance.revenueCatService = revenueCatService;
  }
}
