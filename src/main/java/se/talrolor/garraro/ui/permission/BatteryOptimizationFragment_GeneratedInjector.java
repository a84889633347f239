/*
 * A component implementing this interface injects the given BatteryOptimizationFragment's
 * dependencies.
 */
package se.talrolor.garraro.ui.permission;

public interface BatteryOptimizationFragment_GeneratedInjector {
  void injectBatteryOptimizationFragment(BatteryOptimizationFragment batteryOptimizationFragment);
}
