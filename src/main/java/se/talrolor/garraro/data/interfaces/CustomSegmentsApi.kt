/*
 * Contract for fetching segments inside a box given by its north-east and south-west corners, with
 * optional offset and limit for paging, or one segment by id.
 */
package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Segment

interface CustomSegmentsApi {
    suspend fun fetchSegments(
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
        offset: Int? = null,
        limit: Int? = null,
    ): List<Segment>?

    suspend fun fetchSegment(id: String): Segment?
}
