package se.talrolor.garraro.ui.socialfeed

/**
 * The feed list a post was opened from; NONE when it was opened from elsewhere.
 */
enum class SocialFeedListType {
    NONE,
}
