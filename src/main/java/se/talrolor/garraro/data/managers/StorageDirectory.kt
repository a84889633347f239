/*
 * dirName, not the entry name, is the folder's name, e.g. VEHICLE is "vehicles" and
 * SOCIAL_FEED_COMMENT is "socialFeedComments".
 */
package se.talrolor.garraro.data.managers

/**
 * The top-level folders of the storage bucket.
 */
enum class StorageDirectory(val dirName: String) {
    PROFILE("profile"),
    VEHICLE("vehicles"),
    PART("parts"),
    SOCIAL_FEED("socialFeed"),
    SOCIAL_FEED_COMMENT("socialFeedComments"),
    MAP_IMAGES("mapImages"),
    ROUTE_IMAGES("routeImages"),
    CHAT_MEDIA("chatMedia"),
    DATALOGS("datalogs"),
    ROUTE_TRACKING("routeTracking"),
    SUBSCRIPTION_SALES("subscriptionSales"),
}
