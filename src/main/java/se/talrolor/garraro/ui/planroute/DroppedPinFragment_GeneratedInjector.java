/*
 * Injection entry point: Hilt_DroppedPinFragment.inject casts its component to this interface to
 * fill a DroppedPinFragment.
 */
package se.talrolor.garraro.ui.planroute;

public interface DroppedPinFragment_GeneratedInjector {
  void injectDroppedPinFragment(DroppedPinFragment droppedPinFragment);
}
