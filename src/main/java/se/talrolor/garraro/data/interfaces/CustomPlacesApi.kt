/*
 * Contract for fetching places inside a box given by its north-east and south-west corners, with
 * optional offset and limit for paging, or one place by id.
 */
package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place

interface CustomPlacesApi {
    suspend fun fetchPlaces(
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
        offset: Int? = null,
        limit: Int? = null,
    ): List<Place>?

    suspend fun fetchPlace(placeId: String): Place?
}
