/*
 * Keeps the battery optimization screen's flags in a StateFlow and writes the user's outcome to
 * TrackingPermissionRepository. Each change replaces the state through update with a copy of the
 * current value. onSkipOrSuccess reads dontAskAgainValue when it is called, so
 * setDontAskAgainValue has to run before it.
 */
package se.talrolor.garraro.ui.permission

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository

@HiltViewModel
class BatteryOptimizationViewModel @Inject constructor(
    private val trackingPermissionRepository: TrackingPermissionRepository
) : ViewModel() {
    
    private val _uiState = MutableStateFlow(BatteryOptimizationUiState())
    val uiState: StateFlow<BatteryOptimizationUiState> = _uiState.asStateFlow()
    
    fun setShowSkipAlert(showSkipAlert: Boolean) {
        _uiState.update { it.copy(showSkipAlert = showSkipAlert) }
    }
    
    fun setDontAskAgainValue(value: Boolean) {
        _uiState.update { it.copy(dontAskAgainValue = value) }
    }
    
    /**
     * Saves the settings result, then sets exactly one of showSuccess and showErrorText: true
     * gives success only, and false gives error text only.
     */
    fun onReturnFromSettings(isSuccess: Boolean) {
        trackingPermissionRepository.setBatteryOptimizationDisabled(isSuccess)
        _uiState.update { 
            it.copy(
                showSuccess = isSuccess, 
                showErrorText = !isSuccess
            ) 
        }
    }
    
    /**
     * Stores the inverse of dontAskAgainValue, so a true don't-ask-again saves false. It passes
     * true to setShouldStartAfterPermissionFlow in both cases.
     */
    fun onSkipOrSuccess() {
        val dontAsk = _uiState.value.dontAskAgainValue
        trackingPermissionRepository.setIsAllowedToShowBatteryOptimization(!dontAsk)
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(true)
    }
}
