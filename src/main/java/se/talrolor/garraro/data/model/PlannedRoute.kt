package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp

enum class PlannedRouteField(override val fieldName: String) : FieldEnum {
    USER_ID("userId"),
    NAME("name"),
    DURATION("duration"),
    START_TIMESTAMP("startTimestamp"),
}

/**
 * A route the user planned, stored in v3_plannedRoutes.
 */
class PlannedRoute(
    val id: String?,
    val userId: String,
    val name: String,
    val duration: Long,
    val startTimestamp: Timestamp?,
) {
    companion object {
        /**
         * Null without data or a user id.
         */
        fun createWith(data: Map<String, Any?>?, id: String): PlannedRoute? {
            data ?: return null
            return PlannedRoute(
                id,
                data[PlannedRouteField.USER_ID.fieldName] as? String ?: return null,
                data[PlannedRouteField.NAME.fieldName] as? String ?: "",
                (data[PlannedRouteField.DURATION.fieldName] as? Number)?.toLong() ?: 0,
                data[PlannedRouteField.START_TIMESTAMP.fieldName] as? Timestamp,
            )
        }
    }
}
