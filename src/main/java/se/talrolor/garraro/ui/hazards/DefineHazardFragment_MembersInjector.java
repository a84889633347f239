/*
 * Sets the @Inject field of DefineHazardFragment from a provider. It does this either through an
 * instance or through the static setter.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

public final class DefineHazardFragment_MembersInjector implements MembersInjector<DefineHazardFragment> {
  /**
   * A provider rather than an instance, so each injectMembers call asks it anew for the state
   * machine.
   */
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public DefineHazardFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<DefineHazardFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new DefineHazardFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(DefineHazardFragment instance) {
    // Only one field is injected. Whether fragments receive the same machine depends on what get()
    // returns.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  /**
   * Writes the lateinit property's field directly; Kotlin exposes that field for injection.
   */
  public static void injectAutoRecenterTimerStateMachine(DefineHazardFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
