package se.talrolor.garraro.ui.socialfeed

import se.talrolor.garraro.ui.common.RootFragment

/**
 * The feed tab.
 */
class SocialFeedFragment : RootFragment() {
    /**
     * Brings the feed back to its first post; the tab holds no list of posts here.
     */
    fun scrollToTop() {
        view?.scrollTo(0, 0)
    }
}
