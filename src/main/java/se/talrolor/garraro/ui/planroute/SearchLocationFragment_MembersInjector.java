/*
 * Fills the autoRecenterTimerStateMachine field of a SearchLocationFragment that already exists,
 * taking one value from the stored provider each time injectMembers runs.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

public final class SearchLocationFragment_MembersInjector implements MembersInjector<SearchLocationFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public SearchLocationFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<SearchLocationFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new SearchLocationFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(SearchLocationFragment instance) {
    // The field stays at its default of null until this runs, so the fragment must not use the
    // state machine before injection.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  public static void injectAutoRecenterTimerStateMachine(SearchLocationFragment instance,
      AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    // The direct assignment needs the field to be visible within this package. Making the field
    // private would break compilation here.
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
