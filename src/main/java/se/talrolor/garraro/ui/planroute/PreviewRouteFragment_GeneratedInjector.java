/*
 * Lets Hilt inject the dependencies of a given PreviewRouteFragment.
 */
package se.talrolor.garraro.ui.planroute;

public interface PreviewRouteFragment_GeneratedInjector {
  void injectPreviewRouteFragment(PreviewRouteFragment previewRouteFragment);
}
