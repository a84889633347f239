package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.geojson.Polygon
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfJoins
import com.mapbox.turf.TurfMeasurement
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.bearingTo
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Warns of the hazards ahead while riding. Its warnings come with the map screen, which shows them; the tracking
 * service only holds it.
 */
@Singleton
class HazardWarningsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val audioPlaybackManager: AudioPlaybackManager,
    private val mapSettingsRepository: MapSettingsRepository,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    private companion object {
        /** Metres ahead of the rider in which hazards are warned of. */
        const val WARNING_DISTANCE = 500.0

        /** Degrees to each side of the heading. */
        const val WARNING_ANGLE = 30.0
    }

    private val scope = CoroutineScope(dispatcher)

    /** The rider's latest tracked position and heading; none after tracking. */
    private val riderPosition = MutableStateFlow<Pair<Coordinate, Double>?>(null)

    private val hiddenHazardIds = MutableStateFlow<Set<String>>(emptySet())

    init {
        scope.launch {
            TrackingService.coordinatesFlow.collect { coordinates ->
                val position = coordinates.lastOrNull() ?: return@collect
                val bearing = TrackingServiceManager.getLastLocationBearing()?.toDouble()
                    ?: coordinates.getOrNull(coordinates.size - 2)?.bearingTo(position)
                    ?: 0.0
                riderPosition.value = position to bearing
            }
        }
    }

    /**
     * The zone ahead of the rider where hazards are warned of: from the rider out to WARNING_DISTANCE, WARNING_ANGLE
     * to each side of the heading.
     */
    val hazardPolygons: StateFlow<List<Polygon>> = riderPosition.map { position ->
        val (coordinate, bearing) = position ?: return@map emptyList()
        val origin = coordinate.toPoint()
        val edge = listOf(bearing - WARNING_ANGLE, bearing, bearing + WARNING_ANGLE).map {
            TurfMeasurement.destination(origin, WARNING_DISTANCE, it, TurfConstants.UNIT_METERS)
        }
        listOf(Polygon.fromLngLats(listOf(listOf(origin) + edge + origin)))
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * The nearest hazard on the map inside the warning zone, while hazard warnings are on, unless the rider hid it.
     */
    val showingHazardWarning: StateFlow<Hazard?> = combine(
        hazardPolygons,
        hazardWarningsRepository.visibleHazards,
        hiddenHazardIds,
        mapSettingsRepository.hazardWarnings,
    ) { zones, hazards, hiddenIds, isEnabled ->
        val (position, _) = riderPosition.value ?: return@combine null
        if (!isEnabled) return@combine null
        hazards
            .filter { it.id !in hiddenIds && zones.any { zone -> TurfJoins.inside(it.coordinate.toPoint(), zone) } }
            .minByOrNull { it.coordinate.distanceTo(position) }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    fun hideShowingHazardWarning(hazardId: String) {
        hiddenHazardIds.update { it + hazardId }
    }

    /**
     * Until the next ride's first position nothing is warned of, and hidden hazards are warned of again.
     */
    fun clearWarningsAfterTracking() {
        riderPosition.value = null
        hiddenHazardIds.value = emptySet()
    }
}
