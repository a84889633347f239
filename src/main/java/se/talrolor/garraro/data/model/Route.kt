package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

enum class RouteField(override val fieldName: String) : FieldEnum {
    USER_ID("userId"),
    NAME("name"),
    DURATION("duration"),
    START_TIMESTAMP("startTimestamp"),
    PHOTOS("photos"),
    PRIVATE_ROUTE("privateRoute"),
    FAVORITED_BY("favoritedBy"),
    VERSION("version"),
    ROUTE_DETAILS("routeDetails"),
}

/**
 * The recorded line of a ride, stored in its routeDetails map as a list of GeoPoints.
 */
class RouteDetails(data: Map<*, *>?) {
    val coordinates: List<Coordinate> = (data?.get("coordinates") as? List<*>).orEmpty().filterIsInstance<GeoPoint>().map { Coordinate(it) }
}

/**
 * A ride the user recorded, stored in v3_routes; id is the document id.
 */
class Route(data: HashMap<String, Any?>) {
    var id: String? = null
    val userId: String = data[RouteField.USER_ID.fieldName] as? String ?: ""
    val name: String = data[RouteField.NAME.fieldName] as? String ?: ""
    val duration: Double = (data[RouteField.DURATION.fieldName] as? Number)?.toDouble() ?: 0.0
    val startTimestamp: Timestamp? = data[RouteField.START_TIMESTAMP.fieldName] as? Timestamp
    val photos: List<String?> = (data[RouteField.PHOTOS.fieldName] as? List<*>)?.map { it as? String } ?: emptyList()
    val routeDetails = RouteDetails(data[RouteField.ROUTE_DETAILS.fieldName] as? Map<*, *>)
}
