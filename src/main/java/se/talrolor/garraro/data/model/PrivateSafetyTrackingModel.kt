package se.talrolor.garraro.data.model

/**
 * The user's own safety-tracking setting, in the user's private safety-tracking document.
 */
data class PrivateSafetyTrackingModel(val isSafetyTrackingEnabled: Boolean = false) {

    companion object {
        const val IS_SAFETY_TRACKING_ENABLED = "isSafetyTrackingEnabled"

        /** Off while the document or the field is missing. */
        fun parseFromFirebase(data: Map<String, Any?>?) = PrivateSafetyTrackingModel(data?.get(IS_SAFETY_TRACKING_ENABLED) == true)
    }
}
