package se.talrolor.garraro.data.managers.FirestoreSubManagers

import se.talrolor.garraro.data.managers.FirestoreManager

/**
 * The user's activity feed (v3_activities).
 */
object ActivityFeedManager {
    const val ACKNOWLEDGED = "acknowledged"

    /**
     * Marks the activity as seen, so it no longer counts towards the feed's badge.
     */
    fun setActivityAcknowledged(activityId: String) {
        FirestoreManager.activityCollection.document(activityId).update(ACKNOWLEDGED, true)
    }
}
