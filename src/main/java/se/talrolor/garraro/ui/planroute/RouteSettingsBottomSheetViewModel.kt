/*
 * Decides whether a road type is locked in the route settings sheet: only CURVY, and only while
 * the premium repository's current value is false. The value is read at each call rather than
 * observed, so callers must ask again when premium changes.
 */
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
     * The curvy road type is premium-only (the main screen downgrades it when premium ends).
     */
    fun isRoadTypeLocked(roadType: RoadType): Boolean =
        roadType == RoadType.CURVY && !premiumSubscriptionRepository.isPremium().value
}
