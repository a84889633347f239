/*
 * Hilt's fragment component is cast to this interface to inject AlarmFragment's fields.
 */
package se.talrolor.garraro.ui.alarm;

public interface AlarmFragment_GeneratedInjector {
  void injectAlarmFragment(AlarmFragment alarmFragment);
}
