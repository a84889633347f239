package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class MapSettingsViewModel @Inject constructor(
    mapSettingsRepository: MapSettingsRepository,
    firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    hazardWarningsRepository: HazardWarningsRepository,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    trackingStateMachine: TrackingStateMachine,
) : ViewModel()
