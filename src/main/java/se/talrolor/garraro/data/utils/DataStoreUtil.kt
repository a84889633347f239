package se.talrolor.garraro.data.utils

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The onboarding state: true while onboarding is under way, false once it is done (null before either).
 */
object DataStoreUtil {
    private val _onboardingState = MutableStateFlow<Boolean?>(null)
    val onboardingState: StateFlow<Boolean?> = _onboardingState.asStateFlow()

    fun setOnboardingState(context: Context, onboardingState: Boolean) {
        _onboardingState.value = onboardingState
    }
}
