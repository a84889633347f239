package se.talrolor.garraro.ui.common

import android.app.Activity

/**
 * A host that places emergency calls for its screens once the phone permission is granted.
 */
interface PhoneCallHandler {
    /**
     * No screen in this code asks for the phone permission to call, so there is no pending call to place.
     */
    @Suppress("UNUSED_PARAMETER")
    fun handlePermissionResultEmergencyCall(requestCode: Int, grantResults: IntArray, activity: Activity) = Unit
}
