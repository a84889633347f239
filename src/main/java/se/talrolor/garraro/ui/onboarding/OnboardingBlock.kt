/*
 * Maps each onboarding step to the string remote config uses for it. OnboardingViewModel turns the
 * configured strings into steps by matching remoteConfigKey and drops any string that matches no
 * entry.
 */
package se.talrolor.garraro.ui.onboarding

/**
 * The steps onboarding can show, by their remote-config value.
 */
enum class OnboardingBlock(val remoteConfigKey: String) {
    VALUE_PROPOSITION("valueProposition"),
    OVERVIEW_OUTCOMES("overviewOutcomes"),
    RIDER_PROFILE("riderProfile"),
    QUESTIONNAIRE("questionnaire"),
    USER_NAME("userName"),
    USER_LOCATION("userLocation"),
    PUSH_NOTIFICATION("pushNotification"),
    PAYWALL("paywall"),
    INVITE_FRIENDS("inviteFriends"),
    ROUTE_DISCOVERY("routeDiscovery"),
    CRASH_DETECTION("crashDetection"),
    COMMUNITY("community"),
    SEGMENT_PLACES("segmentPlaces"),
    TRACKING_STATS("trackingStats"),
    HAZARDS_SPEED_CAMERA("hazardsSpeedCamera"),
}
