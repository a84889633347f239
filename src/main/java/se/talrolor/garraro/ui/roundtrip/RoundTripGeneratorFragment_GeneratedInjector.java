/*
 * Injection call the fragment's base class makes on its component.
 */
package se.talrolor.garraro.ui.roundtrip;

public interface RoundTripGeneratorFragment_GeneratedInjector {
  void injectRoundTripGeneratorFragment(RoundTripGeneratorFragment roundTripGeneratorFragment);
}
