package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp

enum class RouteField(override val fieldName: String) : FieldEnum {
    USER_ID("userId"),
    NAME("name"),
    DURATION("duration"),
    START_TIMESTAMP("startTimestamp"),
    PHOTOS("photos"),
    PRIVATE_ROUTE("privateRoute"),
    FAVORITED_BY("favoritedBy"),
    LIKED_BY("likedBy"),
    IMPORTED_GPX("importedGPX"),
    VERSION("version"),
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
    val privateRoute: Boolean = data[RouteField.PRIVATE_ROUTE.fieldName] as? Boolean ?: false
    val likedBy: List<String> = (data[RouteField.LIKED_BY.fieldName] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
    val importedGPX: Boolean = data[RouteField.IMPORTED_GPX.fieldName] as? Boolean ?: false

    /**
     * Loaded apart from the route document: its comments and its recorded line.
     */
    var comments: List<CommentModel> = emptyList()
    var routeDetails = RouteDetails()
}

/**
 * The recorded line of a route, from its GPX details document.
 */
class RouteDetails(val coordinates: List<Coordinate> = emptyList())
