/*
 * Interface with one method that takes a TrackingService to inject into.
 */
package se.talrolor.garraro.data.managers;

public interface TrackingService_GeneratedInjector {
  void injectTrackingService(TrackingService trackingService);
}
