package se.talrolor.garraro.ui.onboarding

import androidx.lifecycle.ViewModel

/**
 * Sign-in state shared between the screens of the sign-in flow.
 */
class SharedViewModel : ViewModel() {
    private var error: String? = null
    private var isSignupSelected = false

    fun clearError() {
        error = null
    }

    fun updateSignupSelected(isSelected: Boolean) {
        isSignupSelected = isSelected
    }
}
