/*
 * Immutable state of the battery optimization screen, where every field defaults to false.
 */
package se.talrolor.garraro.ui.permission

data class BatteryOptimizationUiState(
    val showSuccess: Boolean = false,
    val showErrorText: Boolean = false,
    val showSkipAlert: Boolean = false,
    val dontAskAgainValue: Boolean = false
)
