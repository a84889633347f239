/*
 * Dagger members injector that sets HeaderFragment's two @Inject fields. injectMembers takes one
 * value from each provider per call, the purchase manager first and then remote config. It assigns
 * each value through a static setter, which other code can also call to set one field alone.
 */
package se.talrolor.garraro.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.PurchaseManager;

public final class SettingsActivity_HeaderFragment_MembersInjector implements MembersInjector<SettingsActivity.HeaderFragment> {
  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public SettingsActivity_HeaderFragment_MembersInjector(
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Adds nothing beyond the constructor; each call returns a new injector.
   */
  public static MembersInjector<SettingsActivity.HeaderFragment> create(
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new SettingsActivity_HeaderFragment_MembersInjector(purchaseManagerProvider, remoteConfigManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.HeaderFragment instance) {
    // The providers are asked on each call, so whether two fragments share one object depends on
    // how each binding is scoped.
    injectPurchaseManager(instance, purchaseManagerProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
  }

  public static void injectPurchaseManager(SettingsActivity.HeaderFragment instance, PurchaseManager purchaseManager) {
    // Writes the backing field directly, which works because a Kotlin lateinit property exposes
    // that field with the property's visibility.
    instance.purchaseManager = purchaseManager;
  }

  public static void injectRemoteConfigManager(SettingsActivity.HeaderFragment instance, FirebaseRemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
