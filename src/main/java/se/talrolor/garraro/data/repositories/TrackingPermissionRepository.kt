/*
 * Holds permission-related state as flows: whether to start after the permission flow, whether
 * battery optimization is off for this app, and whether the battery-optimization prompt may be
 * shown. Only the prompt flag is persisted through SharedPrefManager and read back at
 * construction. The battery flag is queried from PowerManager once at construction, and later
 * values arrive through its setter.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import android.os.PowerManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import se.talrolor.garraro.data.managers.SharedPrefManager

@Singleton
class TrackingPermissionRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager,
) {
    private val _shouldStartAfterPermissionFlow = MutableStateFlow<Boolean?>(null)
    val shouldStartAfterPermissionFlow: StateFlow<Boolean?> = _shouldStartAfterPermissionFlow.asStateFlow()

    /**
     * Read once at construction. Later changes reach this flow only through setBatteryOptimizationDisabled.
     */
    private val _isBatteryOptimizationDisabled = MutableStateFlow<Boolean?>(value = context.isBatteryOptimizationDisabled())
    val isBatteryOptimizationDisabled: StateFlow<Boolean?> = _isBatteryOptimizationDisabled.asStateFlow()

    // Defaults to allowed when nothing has been stored yet
    private val _isAllowedToShowBatteryOptimization =
        MutableStateFlow(value = sharedPrefManager.getIsAllowedToShowBatteryOptimization() ?: true)
    val isAllowedToShowBatteryOptimization: StateFlow<Boolean> = _isAllowedToShowBatteryOptimization.asStateFlow()

    fun setShouldStartAfterPermissionFlow(shouldStart: Boolean?) {
        // tryEmit on a MutableStateFlow never fails, and emitting a value equal to the current one
        // does not notify collectors.
        _shouldStartAfterPermissionFlow.tryEmit(shouldStart)
    }

    fun setBatteryOptimizationDisabled(batteryOptimizationDisabled: Boolean?) {
        _isBatteryOptimizationDisabled.tryEmit(batteryOptimizationDisabled)
    }

    fun setIsAllowedToShowBatteryOptimization(isAllowed: Boolean) {
        // Preferences are written before the flow is updated, so collectors that react to the new
        // value find it already stored.
        sharedPrefManager.setIsAllowedToShowBatteryOptimization(isAllowed)
        _isAllowedToShowBatteryOptimization.value = isAllowed
    }

    /**
     * Returns true when the system exempts this package from battery optimizations.
     */
    private fun Context.isBatteryOptimizationDisabled(): Boolean {
        return (getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(packageName)
    }
}
