/*
 * Fills AlarmFragment's injected field: on each injectMembers call, the Provider passed in at
 * construction is asked for a TrackingStateMachine, and the static helper writes the result
 * straight into the fragment's trackingStateMachine field.
 */
package se.talrolor.garraro.ui.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;

public final class AlarmFragment_MembersInjector implements MembersInjector<AlarmFragment> {
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  public AlarmFragment_MembersInjector(
      Provider<TrackingStateMachine> trackingStateMachineProvider) {
    this.trackingStateMachineProvider = trackingStateMachineProvider;
  }

  public static MembersInjector<AlarmFragment> create(
      Provider<TrackingStateMachine> trackingStateMachineProvider) {
    return new AlarmFragment_MembersInjector(trackingStateMachineProvider);
  }

  @Override
  public void injectMembers(AlarmFragment instance) {
    // Calls get() again for each injection; whether that returns the same object every time
    // depends on the provider's scope.
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
  }

  public static void injectTrackingStateMachine(AlarmFragment instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }
}
