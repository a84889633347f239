package se.talrolor.garraro.ui.roundtrip

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RoundTripSettings

/**
 * The round trip being set up: its start (the rider's location until another is picked), distance in metres and
 * route type. Back from a round trip's preview, it starts from that trip's settings.
 */
@HiltViewModel
class RoundTripGeneratorViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
) : ViewModel() {

    private val previous = tripPlannerManager.roundTripSettings.value

    private val _startingPoint = MutableStateFlow(previous?.startingPoint)
    val startingPoint: StateFlow<WaypointModel?> = _startingPoint.asStateFlow()

    var distance = previous?.distance ?: DEFAULT_DISTANCE

    var routeType = previous?.routeType ?: 0

    /**
     * Null is the rider's current location.
     */
    fun updateStartingPoint(waypoint: WaypointModel?) {
        _startingPoint.value = waypoint
    }

    /**
     * Null while the start has no location (such as the rider's, before a GPS fix).
     */
    fun roundTripSettings(currentLocation: WaypointModel?): RoundTripSettings? {
        val start = startingPoint.value ?: currentLocation
        if (start?.location == null) return null
        return RoundTripSettings(start, distance, routeType)
    }

    fun fetchRoundTrip(roundTripSettings: RoundTripSettings) = tripPlannerManager.fetchRoundTrip(roundTripSettings)

    companion object {
        const val DEFAULT_DISTANCE = 100000
        const val DISTANCE_STEP = 10000
        const val MAX_DISTANCE = 300000
        const val ROUTE_TYPES = 3
    }
}
