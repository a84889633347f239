/*
 * Builds PinMapManager objects for the injector from a single DroppedPinManager, the type that
 * DroppedPinManager_Factory produces.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinMapManager_Factory implements Factory<PinMapManager> {
  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  public PinMapManager_Factory(Provider<DroppedPinManager> droppedPinManagerProvider) {
    this.droppedPinManagerProvider = droppedPinManagerProvider;
  }

  @Override
  public PinMapManager get() {
    // Returns a new PinMapManager per call, wrapping whatever DroppedPinManager the provider
    // yields at that moment.
    return newInstance(droppedPinManagerProvider.get());
  }

  public static PinMapManager_Factory create(Provider<DroppedPinManager> droppedPinManagerProvider) {
    return new PinMapManager_Factory(droppedPinManagerProvider);
  }

  public static PinMapManager newInstance(DroppedPinManager droppedPinManager) {
    return new PinMapManager(droppedPinManager);
  }
}
