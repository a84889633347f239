/*
 * Reads and writes the type tag of a media entry stored as a string-keyed map, and picks the
 * subclass that matches that tag. convertToModel parses the map once with the base constructor
 * only to learn the type, then builds the chosen subclass from the same map. getData and getUrl
 * are open so subclasses can add their own fields and URL.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

open class MediaModel(
    var type: MediaType? = null,
) {

    constructor(data: HashMap<String, Any>) : this() {
        val typeString = data[Field.TYPE.fieldName] as? String
        // A missing tag, a non-string tag or an unrecognized string leaves type null.
        type = when (typeString) {
            MediaType.VIDEO.type -> MediaType.VIDEO
            MediaType.IMAGE.type -> MediaType.IMAGE
            MediaType.ROUTE.type -> MediaType.ROUTE
            MediaType.PLANNED_ROUTE.type -> MediaType.PLANNED_ROUTE
            MediaType.RIDE_SESSION.type -> MediaType.RIDE_SESSION
            else -> null
        }
    }

    open fun getData(): HashMap<String, Any?> {
        return hashMapOf(
            Field.TYPE.fieldName to type?.type
        )
    }

    companion object {
        fun convertToModel(data: HashMap<String, Any>?): MediaModel? {
            return if (data != null) {
                // VIDEO, a null type and a null map all return null. Only the four listed types
                // produce a model.
                when (MediaModel(data).type) {
                    MediaType.IMAGE -> ImagesMediaModel(data)
                    MediaType.ROUTE -> RouteMediaModel(data)
                    MediaType.PLANNED_ROUTE -> PlannedRouteMediaModel(data)
                    MediaType.RIDE_SESSION -> RideSessionMediaModel(data)
                    else -> null
                }
            } else {
                null
            }
        }
    }

    open fun getUrl(): String? {
        return null
    }

    enum class Field(private val value: String): FieldEnum {
        TYPE("type");

        override val fieldName get() = value
    }
}
