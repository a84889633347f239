/*
 * Sets the autoRecenterTimerStateMachine field of a PlaceHazardFragment from a Provider.
 * injectMembers asks the provider for a value and passes it to the static setter, which can also
 * be called directly with any value.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

public final class PlaceHazardFragment_MembersInjector implements MembersInjector<PlaceHazardFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public PlaceHazardFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<PlaceHazardFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new PlaceHazardFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(PlaceHazardFragment instance) {
    // The provider is asked again on every injection, so whether fragments share one instance
    // depends on how it is bound.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  /**
   * Writes the field directly; until this runs, reading the lateinit property throws.
   */
  public static void injectAutoRecenterTimerStateMachine(PlaceHazardFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
