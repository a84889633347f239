/*
 * Declares the injection entry point for MapFragment.
 */
package se.talrolor.garraro.ui.map;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
