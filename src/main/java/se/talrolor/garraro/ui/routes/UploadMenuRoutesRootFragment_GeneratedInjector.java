/*
 * Declares the one call a component uses to inject UploadMenuRoutesRootFragment.
 */
package se.talrolor.garraro.ui.routes;

public interface UploadMenuRoutesRootFragment_GeneratedInjector {
  void injectUploadMenuRoutesRootFragment(UploadMenuRoutesRootFragment uploadMenuRoutesRootFragment);
}
