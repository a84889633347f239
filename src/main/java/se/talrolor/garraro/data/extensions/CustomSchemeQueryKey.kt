package se.talrolor.garraro.data.extensions

/**
 * Query parameter of a custom-scheme link, e.g. index in rideapp://navigate-view?index=2.
 */
enum class CustomSchemeQueryKey(val key: String) {
    INDEX("index"),

    POST_ID("postId"),

    LINK("link");
}
