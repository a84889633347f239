/*
 * Represents one chosen map search hit as one of five cases, and converts it into what the map
 * uses: a center coordinate, a waypoint, or a GeoJSON feature collection to draw.
 * getCenterCoordinate and toWaypoint use a `when` with no else branch, so a new case will not
 * compile until both handle it. isComposite and toFeatureCollection fall back through else
 * instead. LocationResult holds many hits and no single point, so it gives no center or waypoint.
 * It is the only case that can be composite and that yields one feature per hit.
 */
package se.talrolor.garraro.data.model

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.UserCameraManager

sealed class MapSearchResult {
    data class LocationResult(
        val searchLocationResults: List<SearchLocationResult>,
        val suggestion: Suggestion
    ) : MapSearchResult()

    data class SegmentResult(
        val segment: Segment,
        val suggestion: Suggestion
    ) : MapSearchResult()

    data class PlaceResult(
        val place: Place,
        val suggestion: Suggestion
    ) : MapSearchResult()

    data class FavoriteResult(
        val favoriteLocation: FavoriteLocation,
        val title: String
    ) : MapSearchResult()

    data class UserLocationResult(
        val waypoint: WaypointModel
    ) : MapSearchResult()


    /**
     * Null for LocationResult, and for a favorite or user waypoint whose location is missing. A
     * segment uses its visual center, not an endpoint.
     */
    fun getCenterCoordinate(): Coordinate? {
        return when (val res = this) {
            is PlaceResult -> res.place.location
            is SegmentResult -> Coordinate(res.segment.visualCenter)
            is FavoriteResult -> res.favoriteLocation.waypointModel?.location?.let {
                Coordinate(
                    it
                )
            }

            is UserLocationResult -> res.waypoint.location?.let { Coordinate(it) }
            is LocationResult -> null
        }
    }

    /**
     * Only a LocationResult can be composite, and only if its suggestion's location type says so.
     * Every other case answers false.
     */
    fun isComposite(): Boolean {
        return when (val res = this) {
            is LocationResult -> res.suggestion.locationType.isComposite()
            else -> false
        }
    }

    /**
     * A place keeps its address, while a segment's waypoint has only a name and its visual center.
     * Favorites and user locations return their stored waypoint as is, which may itself be null
     * for a favorite.
     */
    fun toWaypoint(): WaypointModel? {
        return when (val res = this) {
            is PlaceResult -> WaypointModel(res.place.name, res.place.location.toPoint(), res.place.address)
            is SegmentResult -> WaypointModel(res.segment.name, res.segment.visualCenter)
            is FavoriteResult -> res.favoriteLocation.waypointModel
            is UserLocationResult -> res.waypoint
            is LocationResult -> null
        }
    }

    fun toFeatureCollection(): FeatureCollection {
        val features = when (val res = this) {
            is LocationResult -> res.searchLocationResults.map {
                it.toFeature()
            }

            is UserLocationResult -> {
                val properties = JsonObject()

                properties.addProperty(
                    "searchResultName",
                    res.waypoint.title
                )
                properties.addProperty(
                    "poiType",
                    PoiType.SEARCH_RESULT.typeName
                )

                // The point comes from UserCameraManager.latestLocation, not from the waypoint
                // held in this result, so it reflects the camera manager's state when this call
                // runs.
                listOf(
                    Feature.fromGeometry(
                        UserCameraManager.latestLocation as Geometry,
                        properties,
                        "searchUserLocation"
                    )
                )
            }

            is FavoriteResult -> listOf(
                res.favoriteLocation.toSearchResultFeature(res.title)
            )

            else -> emptyList()
        }
        // PlaceResult and SegmentResult reach the else branch, so they produce an empty
        // collection.
        return FeatureCollection.fromFeatures(features)
    }
}
