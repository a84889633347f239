/*
 * Declares the component call that injects a SegmentBottomSheetFragment's fields.
 */
package se.talrolor.garraro.ui.map;

public interface SegmentBottomSheetFragment_GeneratedInjector {
  void injectSegmentBottomSheetFragment(SegmentBottomSheetFragment segmentBottomSheetFragment);
}
