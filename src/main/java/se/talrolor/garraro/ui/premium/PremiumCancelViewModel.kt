/*
 * A view model Hilt constructs with the remote-config manager; its body declares no state or
 * methods.
 */
package se.talrolor.garraro.ui.premium

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager

@HiltViewModel
class PremiumCancelViewModel @Inject constructor(remoteConfigManager: FirebaseRemoteConfigManager) : ViewModel()
