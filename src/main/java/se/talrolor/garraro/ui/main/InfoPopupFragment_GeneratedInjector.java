/*
 * Hilt_InfoPopupFragment.inject casts its component to this to inject InfoPopupFragment.
 */
package se.talrolor.garraro.ui.main;

public interface InfoPopupFragment_GeneratedInjector {
  void injectInfoPopupFragment(InfoPopupFragment infoPopupFragment);
}
