package se.talrolor.garraro.data.services

import android.content.Context
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.core.constants.Constants
import com.mapbox.geojson.Point
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.SharedPrefManager
import timber.log.Timber

/**
 * Driving routes from Mapbox Directions, with steps and the line in precision 6, as navigation needs them. The
 * system property mapboxDirections.baseUrl replaces Mapbox's address, e.g. to use a local server.
 */
@Singleton
class MapboxRouteRequesterService @Inject constructor(
    @ApplicationContext private val context: Context,
    sharedPrefManager: SharedPrefManager,
) {
    /**
     * The first route Mapbox finds through the waypoints, or null when there is none or the request failed.
     */
    suspend fun requestRoute(
        waypoints: List<Point>,
        avoidHighways: Boolean,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ): DirectionsRoute? = withContext(Dispatchers.IO) {
        val exclude = listOfNotNull(
            DirectionsCriteria.EXCLUDE_MOTORWAY.takeIf { avoidHighways },
            DirectionsCriteria.EXCLUDE_TOLL.takeIf { avoidTolls },
            DirectionsCriteria.EXCLUDE_FERRY.takeIf { avoidFerries },
            "unpaved".takeIf { avoidUnpaved },
        )
        try {
            MapboxDirections.builder()
                .baseUrl(System.getProperty("mapboxDirections.baseUrl") ?: Constants.BASE_API_URL)
                .accessToken(context.getString(R.string.mapbox_access_token))
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .waypoints(waypoints.toMutableList())
                .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .steps(true)
                .exclude(exclude.joinToString(",").ifEmpty { null })
                .build()
                .executeCall()
                .body()
                ?.routes()
                ?.firstOrNull()
        } catch (e: Exception) {
            Timber.tag("MapboxRouteRequesterService").d("failed requestRoute e: $e")
            null
        }
    }
}
