package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class RouteSettingsBottomSheetViewModel @Inject constructor(
    tripPlannerManager: TripPlannerManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
) : ViewModel() {

    /**
     * Curvy and twisty roads come from the app's own route engine and need premium.
     */
    fun isRoadTypeLocked(roadType: RoadType): Boolean =
        (roadType == RoadType.CURVY || roadType == RoadType.TWISTY) && !premiumSubscriptionRepository.isPremium().value
}
