package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.managers.AuthManager

/**
 * A rider's suggestion of a new place, or of a change to the place placeId, sent for review.
 */
data class PoiSuggestion(
    val placeId: String?,
    val name: String,
    val category: PlaceCategory,
    val location: Coordinate,
    val description: String? = null,
    val website: String? = null,
) {
    fun toSaveData(): Map<String, Any> = listOfNotNull(
        placeId?.let { "placeId" to it },
        AuthManager.currentUser?.uid?.let { "userId" to it },
        "name" to name,
        "category" to category.name,
        "location" to location.toGeoPoint(),
        description?.let { "description" to it },
        website?.let { "website" to it },
        "created" to Timestamp.now(),
    ).toMap()
}
