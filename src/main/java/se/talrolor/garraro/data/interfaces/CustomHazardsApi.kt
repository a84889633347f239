package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType

/**
 * The hazards API; each call is made with the given bearer token and gives null when it fails.
 */
interface CustomHazardsApi {
    suspend fun fetchHazards(
        authToken: String,
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
    ): List<Hazard>?

    /**
     * Hazards within distance metres of the route, a polyline of precision 6.
     */
    suspend fun fetchHazardsAroundRoute(authToken: String, routeLine: String, distance: Int): List<Hazard>?

    suspend fun addHazard(authToken: String, type: HazardType, coordinate: Coordinate, bearing: Float?): Hazard?
}
