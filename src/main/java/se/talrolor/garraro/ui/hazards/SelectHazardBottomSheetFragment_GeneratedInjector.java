/*
 * Hilt's component implements this to inject SelectHazardBottomSheetFragment's fields.
 */
package se.talrolor.garraro.ui.hazards;

public interface SelectHazardBottomSheetFragment_GeneratedInjector {
  void injectSelectHazardBottomSheetFragment(SelectHazardBottomSheetFragment selectHazardBottomSheetFragment);
}
