/*
 * Names the kinds of feed media, each paired with its string value.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

enum class MediaType(val type: String) {
    VIDEO("video"),
    IMAGE("image"),
    ROUTE("route"),
    PLANNED_ROUTE("plannedRoute"),
    RIDE_SESSION("rideSession")
}
