package se.talrolor.garraro.data.managers.FirestoreSubManagers

import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.data.managers.FirestoreManager

/**
 * The user's safety-tracking setting (private safetyTracking document): whether friends are told when a ride starts.
 */
object SafetyTrackingManager {
    const val ENABLED = "enabled"

    fun toggleSafetyTrackingEnabled(enabled: Boolean) {
        FirestoreManager.privateSafetyTrackingDocumentRef?.set(mapOf(ENABLED to enabled), SetOptions.merge())
    }
}
