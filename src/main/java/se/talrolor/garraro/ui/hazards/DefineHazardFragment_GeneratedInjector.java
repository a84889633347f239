/*
 * Hilt_DefineHazardFragment casts its component to this to inject the fragment.
 */
package se.talrolor.garraro.ui.hazards;

public interface DefineHazardFragment_GeneratedInjector {
  void injectDefineHazardFragment(DefineHazardFragment defineHazardFragment);
}
