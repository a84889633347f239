/*
 * Lets the Hilt component inject the application's fields in one call.
 */
package se.talrolor.garraro;

public interface GlobalApplication_GeneratedInjector {
  void injectGlobalApplication(GlobalApplication globalApplication);
}
