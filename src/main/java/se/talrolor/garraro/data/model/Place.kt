/*
 * Holds a place from the places API, converted by parseApiPlace, and turns it into a map feature
 * whose properties the place layers read.
 */
package se.talrolor.garraro.data.model

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature

data class Place(
    val id: String,
    val name: String,
    val category: PlaceCategory,
    val address: String,
    val images: List<Image>,
    val description: String?,
    val website: String?,
    val location: Coordinate,
) {
    /**
     * A point feature with the place id, read by the places map layers and the map tap routing.
     */
    fun toFeature(): Feature {
        // poiType sets place features apart from other POI types. categoryType holds the category
        // name that the layers match on.
        val properties = JsonObject()
        properties.addProperty("poiType", PoiType.PLACE.typeName)
        properties.addProperty("placeName", name)
        properties.addProperty("categoryType", category.propertyValue)
        return Feature.fromGeometry(location.toPoint(), properties, id)
    }

    companion object {
        /**
         * Images that parsePlacesApiImage turns into null are dropped, so the list may be shorter
         * than the API's.
         */
        fun parseApiPlace(apiPlace: app.garraro.places.models.Place) = Place(
            id = apiPlace.id,
            name = apiPlace.name,
            category = PlaceCategory.parseApiCategory(apiPlace.category),
            address = apiPlace.address,
            images = apiPlace.images.mapNotNull { Image.parsePlacesApiImage(it) },
            description = apiPlace.description,
            website = apiPlace.website,
            location = Coordinate(apiPlace.location),
        )
    }
}
