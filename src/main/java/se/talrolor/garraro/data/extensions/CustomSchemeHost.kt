/*
 * Each constant stores the exact host text a link must carry, lowercase and hyphenated, e.g.
 * ROUND_TRIP holds round-trip.
 */
package se.talrolor.garraro.data.extensions

/**
 * Host of a custom-scheme link (rideapp://<host>?<query>), e.g. rideapp://navigate-view?index=2.
 */
enum class CustomSchemeHost(val host: String) {
    NAVIGATE("navigate"),

    ROUND_TRIP("round-trip"),

    PLAN_ROUTE("plan-route"),

    NAVIGATE_VIEW("navigate-view"),

    NAVIGATE_SOCIAL_POST("navigate-social-post"),

    SHOW_ALERT("show-alert"),

    ROUND_TRIP_PREVIEW("round-trip-preview"),

    POP("pop");
}
