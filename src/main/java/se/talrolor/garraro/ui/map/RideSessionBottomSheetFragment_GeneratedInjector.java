/*
 * Declares the component call that injects a RideSessionBottomSheetFragment's fields.
 */
package se.talrolor.garraro.ui.map;

public interface RideSessionBottomSheetFragment_GeneratedInjector {
  void injectRideSessionBottomSheetFragment(RideSessionBottomSheetFragment rideSessionBottomSheetFragment);
}
