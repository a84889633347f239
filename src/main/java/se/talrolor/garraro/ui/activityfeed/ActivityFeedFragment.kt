package se.talrolor.garraro.ui.activityfeed

import androidx.fragment.app.Fragment

/**
 * The user's activity feed.
 */
class ActivityFeedFragment : Fragment()
