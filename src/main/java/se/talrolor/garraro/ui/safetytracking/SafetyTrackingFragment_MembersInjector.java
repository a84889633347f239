/*
 * Fills SafetyTrackingFragment's two state machine fields from providers kept since construction.
 * injectMembers asks each provider for a value at call time and writes it through a static setter.
 * Either setter can also be called alone to set one field without touching the other.
 */
package se.talrolor.garraro.ui.safetytracking;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;

public final class SafetyTrackingFragment_MembersInjector implements MembersInjector<SafetyTrackingFragment> {
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public SafetyTrackingFragment_MembersInjector(
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<SafetyTrackingFragment> create(
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new SafetyTrackingFragment_MembersInjector(trackingStateMachineProvider, autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(SafetyTrackingFragment instance) {
    // The tracking machine is set first, then the auto recenter timer machine; each get runs on
    // every call, so sharing depends on the provider's scope.
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  /**
   * A direct field write, which needs the field visible to this package; the value is stored
   * exactly as given.
   */
  public static void injectTrackingStateMachine(SafetyTrackingFragment instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectAutoRecenterTimerStateMachine(SafetyTrackingFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
