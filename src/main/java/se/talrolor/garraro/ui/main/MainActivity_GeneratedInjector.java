/*
 * Hilt_MainActivity.inject casts its component to this to inject MainActivity.
 */
package se.talrolor.garraro.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
