package se.talrolor.garraro.data.managers

import android.content.Intent

/**
 * Receiver of media a screen picked.
 */
interface MediaCallback

/**
 * Media picks for the host's screens. No screen in this code starts one, so no activity result is a media pick.
 */
object MediaManager {
    @Suppress("UNUSED_PARAMETER")
    fun onMediaActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
