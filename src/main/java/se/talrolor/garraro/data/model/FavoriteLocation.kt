/*
 * Converts favorite destinations between Firestore documents and the app's WaypointModel in three
 * kinds: Home, Work and Custom. createFromFirebase reads a document and getSaveData writes one,
 * both using the same FavoriteField keys, so the two must stay in step. toSearchResultFeature
 * presents a saved favorite as a Mapbox search-result Feature.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.firestore.GeoPoint
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature

import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.extensions.toPoint
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.FavoriteField.COORDINATES
import se.talrolor.garraro.data.model.FavoriteField.TEXT
import se.talrolor.garraro.data.model.FavoriteField.TYPE

/**
 * A type of favorite destination location.
 */
sealed class FavoriteLocation(open val waypointModel: WaypointModel?) {

    /**
     * Returns null unless the waypoint, its location and its address are all present. The stored
     * type name comes from the subclass.
     */
    fun getSaveData(): Map<String, Any>? {
        return waypointModel?.location?.let { location ->
            waypointModel?.address?.let { address ->
                val typeName = when (this) {
                    is Custom -> FavoriteType.CUSTOM.typeName
                    is Home -> FavoriteType.HOME.typeName
                    is Work -> FavoriteType.WORK.typeName
                }
                mapOf(
                    TYPE.field to typeName,
                    COORDINATES.field to location.toGeoPoint(),
                    TEXT.field to address
                )
            }
        }
    }

    fun toSearchResultFeature(title: String): Feature? {
        // Returns no feature when the waypoint or its location is missing. Only a location is
        // needed, not an address.
        val waypointLocation = waypointModel?.location
        return if(waypointLocation != null) {
            val properties = JsonObject().apply {
                addProperty("searchResultName", title)
                addProperty("poiType", PoiType.SEARCH_RESULT.typeName)
            }
            // The id is built from the point's string form, so two favorites at the same point
            // share a feature id.
            val mapId = "favorite-${waypointLocation}"
            Feature.fromGeometry(waypointLocation, properties, mapId)
        } else {
            null
        }
    }

    companion object {
        fun createFromFirebase(data: Map<String, Any>): FavoriteLocation? {
            // A missing type is not an error, while missing coordinates or address text make the
            // whole entry null.
            val typeName = data[TYPE.field] as? String ?: ""
            var geoPoint = data[COORDINATES.field] as? GeoPoint ?: return null
            val addressText = data[TEXT.field] as? String ?: return null
            val type = FavoriteType.parseFromFirebaseTypeName(typeName)
            val waypointModel = WaypointModel(
                address = addressText,
                location = geoPoint.toPoint(),
            )
            // Any type other than HOME or WORK, including an unrecognised one, becomes Custom.
            return when (type) {
                FavoriteType.HOME -> Home(waypointModel = waypointModel)
                FavoriteType.WORK -> Work(waypointModel = waypointModel)
                else -> Custom(waypointModel = waypointModel)
            }
        }
    }

    /**
     * Custom requires a waypoint, while Home and Work accept null, so a Home or Work slot can
     * exist with nothing saved. getSaveData returns null for such a slot.
     */
    data class Custom(
        override val waypointModel: WaypointModel,
    ): FavoriteLocation(waypointModel = waypointModel)

    data class Home(
        override val waypointModel: WaypointModel?,
    ): FavoriteLocation(waypointModel = waypointModel)

    data class Work(
        override val waypointModel: WaypointModel?,
    ): FavoriteLocation(waypointModel = waypointModel)
}
